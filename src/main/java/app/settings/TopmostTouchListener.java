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
        ServiceTopmost s = service;
        s.gestureDetector.onTouchEvent(event);
        // The gesture detector sees every event first, so long press and double tap still work on
        // a draggable window.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the window itself moves. View-relative
                // positions would shift with it.
                s.touchStartX = (int) event.getRawX();
                s.touchStartY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // The window moves by the delta since the last event, then the origin is reset to
                // the current point.
                final int deltaX = (int) event.getRawX() - s.touchStartX;
                final int deltaY = (int) event.getRawY() - s.touchStartY;
                s.layoutParams.x += deltaX;
                s.layoutParams.y += deltaY;
                // The position is clamped before the window is updated.
                s.clampToScreen();
                s.windowManager.updateViewLayout(s.rootLayout, s.layoutParams);
                s.touchStartX = (int) event.getRawX();
                s.touchStartY = (int) event.getRawY();
                break;
        }
        // Every event is consumed so this view keeps receiving the whole gesture.
        return true;
    }
}
