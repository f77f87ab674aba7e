/*
 * Handles two switches by mode. Mode 0, with a SetFont host, sets the italic setting and resets
 * frame to −1 on every grid of its settings panel. Any other mode, with a SetTopmost host, saves
 * the "topmost_on" preference, starts or stops ServiceTopmost and refreshes the controls; the host
 * must be of the class its mode casts to.
 */
package app.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.util.Iterator;

import style_7.animateddigitalclock_7.R;
import style_7.animateddigitalclock_7.ServiceTopmost;
import style_7.animateddigitalclock_7.SetFont;
import style_7.animateddigitalclock_7.SetTopmost;
import util.PrefsUtil;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final Activity host;

    public SettingsToggleListener(Activity activity, int mode) {
        this.mode = mode;
        this.host = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.mode) {
            default: {
                SetTopmost setTopmost = (SetTopmost) this.host;
                if (checked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without the overlay permission the switch is reset and the system settings are opened
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this.host)) {
                        // Unchecking fires this listener again with checked false, which saves
                        // false and stops the service before the permission screen opens.
                        compoundButton.setChecked(false);
                        try {
                            // The result comes back to SetTopmost under request code 1.
                            setTopmost.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + setTopmost.getPackageName())), 1);
                            return;
                        }
                        catch (ActivityNotFoundException activityNotFoundException) {
                            // Where that settings screen is absent, a long toast is shown and the
                            // switch stays off.
                            Toast.makeText(setTopmost, R.string.not_supported, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                PrefsUtil.getPrefs(setTopmost).edit().putBoolean("topmost_on", checked).apply();
                ServiceTopmost.startOrStop(setTopmost);
                setTopmost.updateControls();
                return;
            }
            case 0: 
        }
        ((SetFont) this.host).settings.italic = checked;
        Iterator<DigitGrid> iterator = ((SetFont) this.host).settingsPanel.grids.iterator();
        while (iterator.hasNext()) {
            iterator.next().frame = -1;
        }
    }
}
