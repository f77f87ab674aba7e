/*
 * Settings screen for the animation duration: onCreate adds one radio button per entry of
 * ANIMATION_TIMES, checks the stored choice and passes changes to a RadioCheckListener, and OK
 * saves the index under "animation_time_index", notifies and closes.
 */
package style_7.animateddigitalclock_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.settings.BaseSettingsActivity;
import app.settings.RadioCheckListener;

import util.PrefsUtil;

public class SetAnimation extends BaseSettingsActivity {
    /**
     * Index 0 is labelled with a dash and the others in seconds, for example 750 becomes 0.75;
     * only the index is stored, not the value.
     */
    public static final int[] ANIMATION_TIMES = new int[]{0, 250, 500, 750, 1000};

    @Override
    public final int getLayoutId() { return R.layout.set_animation; }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int minHeight = getResources().getDimensionPixelSize(R.dimen.dp_min);
        RadioGroup radioGroup = findViewById(R.id.rg);
        int i = 0;
        while (i < ANIMATION_TIMES.length) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText((i == 0 ? "\u2014" : ANIMATION_TIMES[i] / 1000.0f) + "  ");
            radioButton.setMinHeight(minHeight);
            radioGroup.addView(radioButton);
            i++;
        }
        ((RadioButton) radioGroup.getChildAt(settings.animationTimeIndex)).setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this, 0));
    }

    public void onClick(View view) {
        if (view.getId() == R.id.ok) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putInt("animation_time_index", settings.animationTimeIndex);
            editor.apply();
            PrefsUtil.notifyChanged(this);
            finish();
        }
    }
}
