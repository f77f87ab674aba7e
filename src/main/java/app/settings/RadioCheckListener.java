/*
 * Stores which radio button is checked as a settings index, either the animation time or the font.
 */
package app.settings;

import android.view.View;
import android.widget.RadioGroup;

import style_7.animateddigitalclock_7.SetAnimation;
import style_7.animateddigitalclock_7.SetFont;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * 0 means the host is a SetAnimation; any other value means it is a SetFont.
     */
    public final int type;
    public final BaseSettingsActivity activity;

    public RadioCheckListener(BaseSettingsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (type) {
            case 0: {
                View view = group.findViewById(checkedId);
                ((SetAnimation) activity).settings.animationTimeIndex = group.indexOfChild(view);
                break;
            }
            default: {
                View view = group.findViewById(checkedId);
                ((SetFont) activity).settings.fontIndex = group.indexOfChild(view);
                ((SetFont) activity).initPanel();
                break;
            }
        }
    }
}
