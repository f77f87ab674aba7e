/*
 * Moves a seek bar's progress along an int animation.
 */
package app.settings;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;
import android.widget.SeekBar;

public final class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressBar bar;

    public ProgressAnimationListener(SeekBar seekBar) {
        this.bar = seekBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animators are made with ValueAnimator.ofInt, so the value is an Integer. setProgress
        // triggers the bar's change listener, so the preview updates on every frame.
        bar.setProgress((Integer) animation.getAnimatedValue());
    }
}
