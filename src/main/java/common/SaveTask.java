/*
 * Saves SetImage's picture in two passes of one object. On the worker thread, run writes the image
 * to the background file, or deletes the file when there is no image, and then sets saved. It then
 * posts itself to the UI thread, where the second run dismisses the dialog and closes the screen.
 */
package common;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import style_7.animateddigitalclock_7.SetImage;
import util.PrefsUtil;

/**
 * Kind 13 saves SetImage's picture. It runs first on a worker thread, writing the picture to the
 * background file or deleting the file when there is none, then again on the UI thread to close
 * the dialog and the screen.
 */
public final class SaveTask implements Runnable {
    public final SetImage activity;
    public final int kind;
    public final ProgressDialog dialog;
    public boolean saved;

    public SaveTask(SetImage activity, int kind, ProgressDialog dialog) {
        this.activity = activity;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // This is the second pass, which runs on the UI thread after the file work is done.
        if (saved) {
            dialog.dismiss();
            activity.finish();
            return;
        }
        File file = PrefsUtil.getBackgroundFile(activity);
        // With no image the old background file is removed, so a cleared picture does not come
        // back on the next load.
        if (activity.image == null) {
            file.delete();
        } else {
            try (FileOutputStream stream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                activity.image.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } catch (IOException e) {
                // A failed write is only printed; saved is still set and the screen still closes.
                e.printStackTrace();
            }
        }
        saved = true;
        activity.runOnUiThread(this);
    }
}
