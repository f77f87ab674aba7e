/*
 * Handles a click on one shade swatch in the colour picker.
 */
package app.settings;

import android.view.View;

public final class SwatchClickListener implements View.OnClickListener {
    public final ColorPickerDialogFragment fragment;

    public SwatchClickListener(ColorPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the shade written by the last updateGradientSwatches call, so only the
        // sliders move and the shade row stays as it is.
        fragment.animateSlidersTo((Integer) v.getTag());
    }
}
