/*
 * Screen for the marker and background colours. onCreate tints each button's icons with its
 * current colour, a click on either button opens a ColorPickerDialogFragment seeded with that
 * colour, and OK writes both colours to preferences, notifies and closes.
 */
package style_7.animateddigitalclock_7;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import app.settings.BaseSettingsActivity;
import app.settings.ColorPickerHost;
import app.settings.ColorPickerDialogFragment;

import util.PrefsUtil;

public class SetColor extends BaseSettingsActivity implements ColorPickerHost {
    @Override
    public final int getLayoutId() {
        return R.layout.set_color;
    }

    /**
     * ORing with 0xff000000 forces full opacity, so a translucent colour such as 0x40ff0000 is
     * shown as 0xffff0000; SRC_IN paints that colour inside the icon's own shape. The relative
     * array has four slots, and empty ones are null.
     */
    public final void tintButton(int buttonId, int color) {
        for (Drawable drawable : ((Button) findViewById(buttonId)).getCompoundDrawablesRelative()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color | 0xff000000, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public final void showColorDialog(int requestCode, int titleResId, int currentColor) {
        String title = getString(titleResId);
        ColorPickerDialogFragment dialog = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("color", currentColor);
        // The clicked button's id is passed as request_code, so the two colour requests carry
        // different codes.
        args.putInt("request_code", requestCode);
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "color");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tintButton(R.id.color_marker, settings.markerColor);
        tintButton(R.id.color_back, settings.backColor);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.color_marker:
                showColorDialog(view.getId(), R.string.markers, settings.markerColor);
                break;
            case R.id.color_back:
                showColorDialog(view.getId(), R.string.color_back, settings.backColor);
                break;
            case R.id.ok:
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putInt("marker_color", settings.markerColor);
                // Writing color_back also lets a running ServiceTopmost recolour its background
                // through its preference listener.
                editor.putInt("color_back", settings.backColor);
                editor.apply();
                PrefsUtil.notifyChanged(this);
                finish();
                break;
        }
    }
}
