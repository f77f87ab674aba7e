/*
 * Builds one glyph as DotView children of a FrameLayout: the constructor reads patterns[frame] as
 * a rows × columns grid and adds a positioned dot for each positive cell, keeping them in dots.
 */
package app.settings;

import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Random;

public final class DigitGrid {

    public final AppSettings settings;
    public final ArrayList<DotView> dots;
    public final Random random;
    public final int offsetX;
    public final int offsetY;
    public final int cellSize;
    public final int columns;
    public final int rows;
    /**
     * Each entry is a row-major grid, so the cell at row i, column j sits at index i × columns +
     * j.
     */
    public final int[][] patterns;
    public final int variant;
    public final boolean animated;
    public boolean visible;
    public int frame;

    public DigitGrid(FrameLayout parent, AppSettings settings, int offsetX, int offsetY,
            int cellSize, int columns, int rows, int[][] patterns, int variant, boolean animated,
            int frame) {
        this.dots = new ArrayList<>();
        this.random = new Random();
        this.visible = true;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.cellSize = cellSize;
        this.columns = columns;
        this.rows = rows;
        this.patterns = patterns;
        this.settings = settings;
        this.variant = variant;
        this.animated = animated;
        this.frame = frame;
        this.random.setSeed(System.currentTimeMillis());
        int i = 0;
        do {
            if (i >= this.rows) {
                return;
            }
            int j = 0;
            do {
                if (j >= this.columns) {
                    ++i;
                    break;
                }
                // frame must be a valid index into patterns at construction.
                if (patterns[this.frame][i * columns + j] > 0) {
                    DotView dotView = new DotView(parent.getContext(), j, i, cellSize, settings);
                    dotView.gridX = j;
                    dotView.gridY = i;
                    // Each dot sits at its cell's pixel offset plus the row's italic shift.
                    dotView.setX(this.rowShift(i) + (j * cellSize + offsetX));
                    dotView.setY(i * cellSize + offsetY);
                    parent.addView(dotView);
                    this.dots.add(dotView);
                }
                ++j;
            } while (true);
        } while (true);
    }

    /**
     * Horizontal italic offset in pixels for a row: cellSize/16 per row above the bottom. Example:
     * cellSize 32 and 7 rows give row 0 (int)(0.5 + 6 × 2) = 12 and row 6 gives 0.
     */
    public final int rowShift(int row) {
        if (this.settings.italic) {
            return (int) (0.5f + (this.rows - row - 1) * (this.cellSize / 16f));
        }
        return 0;
    }
}
