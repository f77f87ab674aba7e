/*
 * Reacts to system broadcasts for ServiceTopmost by acting on the service's handler, update task,
 * window manager and layout. When the screen goes off, the pending tick is removed. On a
 * configuration change, the display size is read again, the window is clamped and its layout is
 * reapplied. Every other action restarts the tick immediately.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import style_7.animateddigitalclock_7.ServiceTopmost;

/**
 * Kind 3 serves ServiceTopmost: the tick stops while the screen is off and restarts at once when
 * it comes on or the time changes; a configuration change keeps the window on the screen.
 */
public final class ScreenReceiver extends BroadcastReceiver {
    public final int kind;
    public final ServiceTopmost service;

    public ScreenReceiver(int kind, ServiceTopmost service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Nothing posts the tick again until a later broadcast arrives.
            service.handler.removeCallbacks(service.updateTask);
        } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
            //noinspection deprecation
            service.screenHeight = service.windowManager.getDefaultDisplay().getHeight();
            //noinspection deprecation
            service.screenWidth = service.windowManager.getDefaultDisplay().getWidth();
            // The new width and height must be stored first, because clamping uses them.
            service.clampToScreen();
            service.windowManager.updateViewLayout(service.rootLayout, service.layoutParams);
        } else {
            // Removing first keeps exactly one pending tick; otherwise two chains would each
            // reschedule themselves and the clock would tick twice a second.
            service.handler.removeCallbacks(service.updateTask);
            service.handler.post(service.updateTask);
        }
    }
}
