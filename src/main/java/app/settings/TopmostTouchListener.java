/*
 * Lets the user drag the overlay clock of ServiceTopmost around the screen. Every event also goes
 * to the service's gesture detector, so long press and double tap still work.
 */
package app.settings;

import android.view.MotionEvent;
import android.view.View;

import style_7.animateddigitalclock_7.ServiceTopmost;

public final class TopmostTouchListener implements View.OnTouchListener {
    public final ServiceTopmost service;

    public TopmostTouchListener(ServiceTopmost service) {
        this.service = service;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Feeding the detector first means gestures are recognised even when this listener moves
        // the window.
        service.gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the window moves under the finger, which
                // would skew coordinates relative to the view.
                service.touchStartX = (int) event.getRawX();
                service.touchStartY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                final int deltaX = (int) event.getRawX() - service.touchStartX;
                final int deltaY = (int) event.getRawY() - service.touchStartY;
                // Window position shifts by how far the finger moved since the last event; for
                // example, a start of (100, 200) and a move to (110, 195) add 10 to x and subtract
                // 5 from y.
                service.layoutParams.x += deltaX;
                service.layoutParams.y += deltaY;
                // Clamping happens before the layout update, so the window is never placed at an
                // unclamped position.
                service.clampToScreen();
                service.windowManager.updateViewLayout(service.rootLayout, service.layoutParams);
                // The reference point resets to the current position, so each move applies only
                // the new distance.
                service.touchStartX = (int) event.getRawX();
                service.touchStartY = (int) event.getRawY();
                break;
        }
        // Consuming every event keeps the move and up events coming to this listener.
        return true;
    }
}
