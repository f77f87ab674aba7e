/*
 * Applies marker switches to the owner's settings: mode 0 sets markerBorder, any other mode sets
 * markerIs3D, and both then call invalidateChildren.
 */
package app.settings;

import android.widget.CompoundButton;

import style_7.animateddigitalclock_7.SetMarker;

public final class MarkerToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final int mode;
	public final SetMarker owner;

	public MarkerToggleListener(SetMarker owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (this.mode) {
			default: 
				owner.settings.markerIs3D = checked;
				owner.invalidateChildren();
				return;
			case 0: 
		}
		this.owner.settings.markerBorder = checked;
		this.owner.invalidateChildren();
	}
}
