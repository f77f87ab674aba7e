/*
 * Gives every subclass activity its own ClockSettings, created along with the activity.
 */
package common;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
    public final ClockSettings settings = new ClockSettings();
}
