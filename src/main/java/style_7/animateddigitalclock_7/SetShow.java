/*
 * Screen for what the clock shows: animated delimiter, leading zero, seconds and AM/PM. Each
 * checkbox starts from the current settings and gets a ShowToggleListener whose number 0 to 3
 * follows that order, and OK writes the four flags, notifies and closes.
 */
package style_7.animateddigitalclock_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;

import app.settings.BaseSettingsActivity;
import app.settings.ShowToggleListener;

import util.PrefsUtil;

public class SetShow extends BaseSettingsActivity {
    @Override
    public final int getLayoutId() {
        return R.layout.set_show;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckBox animatedDelimiterCheckBox = findViewById(R.id.animated_delimiter);
        animatedDelimiterCheckBox.setChecked(settings.showAnimatedDelimiter);
        animatedDelimiterCheckBox.setOnCheckedChangeListener(new ShowToggleListener(this, 0));
        CheckBox showLeadZeroCheckBox = findViewById(R.id.lead_zero);
        showLeadZeroCheckBox.setChecked(settings.showLeadZero);
        showLeadZeroCheckBox.setOnCheckedChangeListener(new ShowToggleListener(this, 1));
        CheckBox showSecondsCheckBox = findViewById(R.id.seconds);
        showSecondsCheckBox.setChecked(settings.showSeconds);
        showSecondsCheckBox.setOnCheckedChangeListener(new ShowToggleListener(this, 2));
        CheckBox showAmPmCheckBox = findViewById(R.id.am_pm);
        showAmPmCheckBox.setChecked(settings.showAmPm);
        showAmPmCheckBox.setOnCheckedChangeListener(new ShowToggleListener(this, 3));
        // Under a 24-hour system format the AM/PM box is hidden, but its value is still saved
        // unchanged on OK.
        if (DateFormat.is24HourFormat(this)) {
            showAmPmCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * All four flags are written together, including any the user did not touch.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.ok) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putBoolean("show_animated_delimiter", settings.showAnimatedDelimiter);
            editor.putBoolean("show_lead_zero", settings.showLeadZero);
            editor.putBoolean("show_seconds", settings.showSeconds);
            editor.putBoolean("show_am_pm", settings.showAmPm);
            editor.apply();
            PrefsUtil.notifyChanged(this);
            finish();
        }
    }
}
