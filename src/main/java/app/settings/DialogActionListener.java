/*
 * Handles dialog button clicks for two cases selected by actionType. Type 0 takes the colour from
 * a ColorPickerDialogFragment and applies it to the host SetColor activity's settings. Any other
 * type opens the system details screen for the app from a Main activity.
 */
package app.settings;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;

import style_7.animateddigitalclock_7.Main;
import style_7.animateddigitalclock_7.R;
import style_7.animateddigitalclock_7.SetColor;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Type 0 needs a ColorPickerDialogFragment as target; any other value needs a Main.
     */
    public final int actionType;
    public final Object target;

    public DialogActionListener(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (actionType) {
            case 0: {
                ColorPickerDialogFragment frag = (ColorPickerDialogFragment) target;
                // getActivity returns null once the fragment is detached, in which case the click
                // changes nothing.
                ColorPickerHost activity = (ColorPickerHost) frag.getActivity();
                if (activity != null) {
                    int color = frag.currentColor();
                    // The host must be a SetColor, because both casts fail otherwise.
                    SetColor setColor = (SetColor) activity;
                    AppSettings s = setColor.settings;
                    switch (frag.requestCode) {
                        case R.id.color_marker:
                            s.markerColor = color;
                            break;
                        case R.id.color_back:
                            // The old and new colours are captured around the assignment, so the
                            // view's background animates from the previous colour to the chosen
                            // one over 750 ms.
                            int[] value = new int[2];
                            value[0] = s.backColor;
                            s.backColor = color;
                            ImageView ivBack = setColor.findViewById(R.id.iv_back);
                            value[1] = s.backColor;
                            ObjectAnimator animator = ObjectAnimator.ofArgb(ivBack, "backgroundColor", value);
                            animator.setDuration(750L);
                            animator.start();
                            break;
                    }
                    // Both buttons are retinted and the panel redrawn whichever colour changed. A
                    // requestCode matching neither case changes no setting but still runs these
                    // steps.
                    setColor.tintButton(R.id.color_marker, s.markerColor);
                    setColor.tintButton(R.id.color_back, s.backColor);
                    setColor.invalidateChildren();
                    return;
                }
                return;
            }
            default: {
                Main main = (Main) target;
                // Builds a "package" URI with the app's own package name, so the settings screen
                // opens on this app.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", main.getPackageName(), null));
                main.startActivity(intent);
            }
        }
    }
}
