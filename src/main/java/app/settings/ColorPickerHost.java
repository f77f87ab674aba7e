package app.settings;

/** The activity that opens ColorPickerDialogFragment and takes the colour it confirms. */
public interface ColorPickerHost {
}
