/*
 * Rebuilds a clock when the frame it watches gets a new size, for either of two owners chosen by
 * kind. Kind 0 asks a BaseSettingsActivity to build its panel again. Any other kind empties the
 * service's fl layout and creates a fresh ClockPanel sized to the frame's new dimensions.
 */
package app.settings;

import android.view.View;
import android.widget.FrameLayout;

import style_7.animateddigitalclock_7.R;
import style_7.animateddigitalclock_7.ServiceTopmost;
import widget.ClockPanel;

/**
 * Watches fl_dummy, which has the clock frame's size. On a new size kind 0 rebuilds the panel of a
 * BaseSettingsActivity and kind 1 the clock of ServiceTopmost.
 */
public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final Object owner;
    public final int kind;

    public LayoutChangeHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A move without a new size keeps the clock as it is.
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) return;
        // Any kind other than 0 takes the service branch, so owner must be of the type that
        // matches its kind.
        if (kind == 0) {
            ((BaseSettingsActivity) owner).initPanel();
        } else {
            ServiceTopmost service = (ServiceTopmost) owner;
            FrameLayout frameLayout = service.rootLayout.findViewById(R.id.fl);
            // The old dots are removed before the new panel adds its own for the new size.
            frameLayout.removeAllViews();
            service.clockView = new ClockPanel(frameLayout, service.settings);
        }
    }
}
