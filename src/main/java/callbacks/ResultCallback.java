/*
 * Takes the photo picker's result for SetImage. A picked Uri is stored as the settings label,
 * decoded into the activity's image and shown in the preview. A null Uri, meaning the pick was
 * cancelled, leaves everything unchanged.
 */
package callbacks;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import style_7.animateddigitalclock_7.SetImage;
import util.PrefsUtil;

/** Kind 10 takes the photo picker's result for SetImage; a cancelled pick changes nothing. */
public final class ResultCallback implements ActivityResultCallback<Uri> {
    public final int kind;
    public final SetImage activity;

    public ResultCallback(int kind, SetImage activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        if (uri != null) {
            activity.settings.label = uri.toString();
            // The string label goes through loadBackground's content-Uri branch and yields null if
            // it cannot be read.
            activity.image = PrefsUtil.loadBackground(activity, activity.settings.label);
            activity.updatePreview();
        }
    }
}
