/*
 * Thin wrappers over the API 26 picture-in-picture classes. One creates a params builder; the
 * other enters picture-in-picture for an activity with the given params.
 */
package compat;

import android.app.Activity;
import android.app.PictureInPictureParams;

/** Picture-in-picture calls, which need API 26. */
public final class PipCompat {
    public static PictureInPictureParams.Builder newParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static void enterPictureInPicture(Activity activity, PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }
}
