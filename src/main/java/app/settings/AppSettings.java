/*
 * Holds the clock's display, marker, speech and overlay options and fills them from the default
 * shared preferences. BaseSettingsActivity saves and restores every non-static boolean, int, float
 * and String field by its field name through instance state. A new field of one of those types
 * therefore travels across recreation with no extra code.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppSettings {
    /**
     * Because it is static, the reflective save and restore skip it, and loadFromPreferences never
     * sets it.
     */
    public static boolean is24HourFormat;

    public boolean showSeconds, showLeadZero, showAnimatedDelimiter, italic, showAmPm;
    public int backAlpha, backColor;
    // animation
    public int animationTimeIndex;
    // color
    public int markerColor;
    // marker shape
    public int markerType;
    public boolean markerIs3D, markerBorder;
    public String label;
    // font
    public int fontIndex;
    // tts
    public int ttsByInterval;
    public boolean ttsHighVolume, ttsDoubleTap;
    public boolean topmostOn;
    public int topmostX, topmostY, topmostSize;

    /**
     * Each field is read under its own key with a fixed default, so keys missing on a first run
     * yield these defaults. Neither label nor is24HourFormat is assigned here. A later restore
     * from instance state in BaseSettingsActivity may overwrite what this method reads.
     */
    public final void loadFromPreferences(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        ttsByInterval = preferences.getInt("tts_by_interval", 0);
        ttsHighVolume = preferences.getBoolean("tts_high_sound_volume", true);

        fontIndex = preferences.getInt("font_index", 3);

        markerColor = preferences.getInt("marker_color", 0xFF00FF00);
        markerType = preferences.getInt("marker_type", 1);
        markerBorder = preferences.getBoolean("marker_is_border", false);
        markerIs3D = preferences.getBoolean("marker_is_3D", true);

        showSeconds = preferences.getBoolean("show_seconds", true);
        showLeadZero = preferences.getBoolean("show_lead_zero", true);
        showAnimatedDelimiter = preferences.getBoolean("show_animated_delimiter", true);
        animationTimeIndex = preferences.getInt("animation_time_index", 2);

        backColor = preferences.getInt("color_back", 0xFF000000);
        italic = preferences.getBoolean("is_italic", false);

        showAmPm = preferences.getBoolean("show_am_pm", true);

        ttsDoubleTap = preferences.getBoolean("tts_double_tap", true);

        topmostOn = preferences.getBoolean("topmost_on", false);
        topmostSize = preferences.getInt("topmost_size", 64);
        topmostX = preferences.getInt("topmost_x", -1);
        topmostY = preferences.getInt("topmost_y", 0);
        backAlpha = preferences.getInt("back_alpha", 255);
    }
}
