/*
 * Settings screen for the floating clock. onCreate loads AppSettings into a size slider and an
 * opacity slider, plus the on/off switch, each wired to a listener that stores changes at once.
 * updateControls reads "topmost_on" again from preferences, so it shows whatever the listeners
 * last saved. A return from the overlay-permission screen with request code 1 turns the switch on
 * once overlays are allowed.
 */
package style_7.animateddigitalclock_7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import app.settings.AppSettings;
import app.settings.SettingsToggleListener;
import app.settings.TopmostSeekListener;

import util.PrefsUtil;

/** Settings of the floating clock; each change is stored at once. */
public class SetTopmost extends Activity {

    /** The switch shows whether the floating clock is on; the sliders work only while it is. */
    public final void updateControls() {
        // A missing key reads as off, so on first launch both sliders are disabled.
        boolean on = PrefsUtil.getPrefs(this).getBoolean("topmost_on", false);
        ((CompoundButton) findViewById(R.id.topmost_on)).setChecked(on);
        findViewById(R.id.size).setEnabled(on);
        findViewById(R.id.alpha).setEnabled(on);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_topmost);
        AppSettings settings = new AppSettings();
        settings.loadFromPreferences(this);
        SeekBar size = findViewById(R.id.size);
        // The slider's 0 stands for size 48, so a size of 60 shows as progress 12.
        size.setProgress(settings.topmostSize - 48);
        size.setOnSeekBarChangeListener(new TopmostSeekListener(this, 0));
        SeekBar alpha = findViewById(R.id.alpha);
        alpha.setProgress(settings.backAlpha);
        alpha.setOnSeekBarChangeListener(new TopmostSeekListener(this, 1));
        // This runs before the switch gets its listener, so setting the initial state triggers no
        // change handling.
        updateControls();
        ((CompoundButton) findViewById(R.id.topmost_on)).setOnCheckedChangeListener(new SettingsToggleListener(this, 1));
    }

    /** Back from the overlay-permission screen: with the permission granted the switch goes on. */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setChecked calls the listener attached in onCreate only when the state actually changes.
        if (requestCode == 1 && Settings.canDrawOverlays(this)) {
            ((CompoundButton) findViewById(R.id.topmost_on)).setChecked(true);
        }
    }
}
