/*
 * Saves seek bar values to preferences on every change, whether user-made or not: mode 0 as
 * "topmost_size", any other mode as "back_alpha".
 */
package app.settings;

import android.widget.SeekBar;

import style_7.animateddigitalclock_7.SetTopmost;
import util.PrefsUtil;

public final class TopmostSeekListener implements SeekBar.OnSeekBarChangeListener {

	public final int mode;
	public final SetTopmost owner;

	public TopmostSeekListener(SetTopmost owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
		switch (mode) {
			default: {
				PrefsUtil.getPrefs(this.owner).edit().putInt("back_alpha", value).apply();
				return;
			}
			case 0: {
				// The stored size is offset by 48, so progress 0 saves 48 and progress 52 saves
				// 100.
				PrefsUtil.getPrefs(this.owner).edit().putInt("topmost_size", value + 48).apply();
				return;
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
