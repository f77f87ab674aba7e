/*
 * Writes text-to-speech switches to the owner's settings: mode 0 sets ttsDoubleTap, any other mode
 * sets ttsHighVolume.
 */
package app.settings;

import android.widget.CompoundButton;

import style_7.animateddigitalclock_7.SetTimeToSpeech;

public final class SpeechToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final int mode;
	public final SetTimeToSpeech owner;

	public SpeechToggleListener(SetTimeToSpeech owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (this.mode) {
			default: {
				owner.settings.ttsHighVolume = checked;
				return;
			}
			case 0: 
		}
		owner.settings.ttsDoubleTap = checked;
	}
}
