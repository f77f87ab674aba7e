/*
 * Handles single gestures on the overlay clock. Only a long press acts, by opening the app's
 * launch activity.
 */
package app.settings;

import android.view.GestureDetector;
import android.view.MotionEvent;

import style_7.animateddigitalclock_7.ServiceTopmost;

public final class TopmostGestureListener implements GestureDetector.OnGestureListener {
    public final ServiceTopmost service;

    public TopmostGestureListener(ServiceTopmost service) {
        this.service = service;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * Dragging is handled by TopmostTouchListener, so this listener consumes none of the basic
     * gestures.
     */
    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        // Uses the launch intent the package manager reports for this app's own package.
        service.startActivity(service.getPackageManager().getLaunchIntentForPackage(service.getPackageName()));
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
}
