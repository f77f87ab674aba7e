/*
 * Handles a click on a preset colour in the colour picker.
 */
package app.settings;

import android.view.View;

public final class PresetClickListener implements View.OnClickListener {
    public final ColorPickerDialogFragment fragment;

    public PresetClickListener(ColorPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag is the opaque preset colour, so the sliders and the shade row both move to that
        // preset.
        int color = (Integer) v.getTag();
        fragment.animateSlidersTo(color);
        fragment.updateGradientSwatches(color);
    }
}
