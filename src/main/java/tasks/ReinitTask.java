/*
 * One Runnable class serves several jobs, chosen by kind. Kinds 11 and 12 keep a ClockPanel
 * ticking: each run sets the panel to the current time and reposts itself on the owner's handler.
 * Any other kind calls PrefsUtil.speakTime once. Because run casts owner, owner's type must match
 * its kind.
 */
package tasks;

import android.os.Handler;

import java.util.Calendar;

import app.settings.BaseSettingsActivity;
import style_7.animateddigitalclock_7.ServiceTopmost;
import util.PrefsUtil;
import widget.ClockPanel;

/**
 * Kind 11 is the clock tick of a BaseSettingsActivity, 12 the tick of ServiceTopmost, and any
 * other kind speaks the time.
 */
public final class ReinitTask implements Runnable {
    public final int kind;
    public final Object owner;

    public ReinitTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /** Sets the clock to now and runs again at the start of the next second. */
    public final void tick(ClockPanel panel, Handler handler) {
        // A null panel is not drawn, but the chain still reschedules itself.
        if (panel != null) panel.setTime(Calendar.getInstance());
        // For example, at 12345 ms the remainder is 345, so the next run comes 655 ms later, at
        // 13000.
        handler.postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 11: {
                BaseSettingsActivity activity = (BaseSettingsActivity) owner;
                tick(activity.settingsPanel, activity.handler);
                return;
            }
            case 12: {
                ServiceTopmost service = (ServiceTopmost) owner;
                tick(service.clockView, service.handler);
                return;
            }
            default:
                // Speaking does not repost, so each request speaks once.
                PrefsUtil.speakTime();
        }
    }
}
