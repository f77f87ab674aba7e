/*
 * Screen for a background image. onCreate loads the image for settings.label, shows it over the
 * background colour and registers a photo picker whose result goes to a ResultCallback. Reset
 * clears the label and frees the bitmap, and OK shows a non-cancelable progress dialog and runs
 * SaveTask on a new thread.
 */
package style_7.animateddigitalclock_7;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import app.settings.BaseSettingsActivity;

import common.SaveTask;

import callbacks.ResultCallback;

import util.PrefsUtil;

public class SetImage extends BaseSettingsActivity {
    public Bitmap image = null;
    public ActivityResultLauncher<PickVisualMediaRequest> launcher;

    @Override
    public final int getLayoutId() {
        return R.layout.set_image;
    }

    /**
     * A null image leaves only the background colour visible.
     */
    public final void updatePreview() {
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setImageBitmap(image);
        imageView.setBackgroundColor(settings.backColor);
        imageView.invalidate();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // Nothing is saved while label is null; after reset it is an empty string, so
                // saving still runs.
                if (settings.label != null) {
                    ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.saving));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // notifyChanged runs before the save thread starts, so it does not wait for
                    // the save to finish.
                    PrefsUtil.notifyChanged(this);
                    new Thread(new SaveTask(this, 13, progressDialog)).start();
                }
                break;
            case R.id.reset:
                settings.label = "";
                if (image != null) {
                    // Recycling frees the pixel memory at once, and the field is then nulled so
                    // the recycled bitmap is not drawn again.
                    image.recycle();
                    image = null;
                }
                updatePreview();
                break;
            case R.id.select:
                launcher.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = PrefsUtil.loadBackground(this, settings.label);
        updatePreview();
        // registerForActivityResult has to run before the activity is started, which is why it is
        // called in onCreate and not in the click handler.
        launcher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ResultCallback(10, this));
    }
}
