/*
 * Computes a per-index horizontal offset that is nonzero only when italic is enabled.
 */
package app.settings;

import java.util.ArrayList;
import java.util.Random;

public final class AnimationOffsets {
    public ArrayList items;
    public AppSettings settings;
    public Random random;
    public int width, height, maxOffset, segmentCount;

    public final int getOffset(int i) {
        if (settings.italic) {
            // Earlier indices get larger offsets; for example, maxOffset 32, segmentCount 4, i 0
            // gives 2*3+0.5=6.5, truncated to 6, and the last index gets 0.
            return (int) ((float) maxOffset / 16.0f * (float) (segmentCount - i - 1) + 0.5f);
        }
        return 0;
    }
}
