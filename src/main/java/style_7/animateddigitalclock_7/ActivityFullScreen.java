/*
 * Shows the clock alone in the full_screen layout. Setting trackingTouch after the base onCreate
 * turns on the base class's touch tracking for the swipe.
 */
package style_7.animateddigitalclock_7;

import android.os.Bundle;

import app.settings.BaseSettingsActivity;

/** The clock alone, full screen; a swipe closes it. */
public class ActivityFullScreen extends BaseSettingsActivity {
    @Override
    public final int getLayoutId() {
        return R.layout.full_screen;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackingTouch = true;
    }
}
