/*
 * Writes display switches to the owner's settings by mode: 0 animated delimiter, 1 leading zero, 2
 * seconds, any other AM/PM. Only seconds and AM/PM also call initPanel.
 */
package app.settings;

import android.widget.CompoundButton;

import style_7.animateddigitalclock_7.SetShow;

public final class ShowToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final int mode;
	public final SetShow owner;

	public ShowToggleListener(SetShow owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (this.mode) {
			default: {
				owner.settings.showAmPm = checked;
				owner.initPanel();
				return;
			}
			case 2: {
				owner.settings.showSeconds = checked;
				owner.initPanel();
				return;
			}
			case 1: {
				owner.settings.showLeadZero = checked;
				return;
			}
			case 0: 
		}
		owner.settings.showAnimatedDelimiter = checked;
	}
}
