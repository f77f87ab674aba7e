/*
 * Edits the two speech options. Each switch starts from settings and, through SpeechToggleListener
 * kind 0 or 1, changes only those in-memory settings. Pressing OK writes both to the default
 * preferences, raises PrefsUtil's change count and closes the screen. Leaving the screen any other
 * way stores nothing.
 */
package style_7.animateddigitalclock_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import app.settings.BaseSettingsActivity;
import app.settings.SpeechToggleListener;

import util.PrefsUtil;

public class SetTimeToSpeech extends BaseSettingsActivity {
    @Override
    public final int getLayoutId() {
        return R.layout.set_time_to_speech;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CompoundButton doubleTap = findViewById(R.id.tts_double_tap);
        doubleTap.setChecked(settings.ttsDoubleTap);
        doubleTap.setOnCheckedChangeListener(new SpeechToggleListener(this, 0));
        CompoundButton highVolume = findViewById(R.id.tts_high_volume);
        highVolume.setChecked(settings.ttsHighVolume);
        highVolume.setOnCheckedChangeListener(new SpeechToggleListener(this, 1));
    }

    public void onClick(View view) {
        if (view.getId() == R.id.ok) {
            // speakTime reads "tts_high_sound_volume" from this same default preference store.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putBoolean("tts_double_tap", settings.ttsDoubleTap);
            editor.putBoolean("tts_high_sound_volume", settings.ttsHighVolume);
            editor.apply();
            // The raised count makes the live wallpaper reload the next time it becomes visible.
            PrefsUtil.notifyChanged(this);
            finish();
        }
    }
}
