/*
 * Handles double taps on the overlay clock of ServiceTopmost.
 */
package app.settings;

import android.view.GestureDetector;
import android.view.MotionEvent;

import style_7.animateddigitalclock_7.ServiceTopmost;

public final class TopmostDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    public final ServiceTopmost service;

    public TopmostDoubleTapListener(ServiceTopmost service) {
        this.service = service;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        // Returning false leaves the event unconsumed here.
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        // The time is spoken only when the double-tap speech setting is on, mirroring
        // BaseSettingsActivity.
        if (service.settings.ttsDoubleTap) {
            util.PrefsUtil.speakTime();
        }
        return false;
    }
}
