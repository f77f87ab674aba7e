// Stand-in for androidx.activity's ComponentActivity (an AAR that this build cannot use): the
// activity-result API, done through startActivityForResult and onActivityResult.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

public class ComponentActivity extends Activity {
    /** Request codes of registered launchers start here, above the app's own. */
    public static final int FIRST_REQUEST_CODE = 0xA000;
    private final ArrayList<ActivityResultLauncher<?>> launchers = new ArrayList<>();

    /**
     * Codes count up from FIRST_REQUEST_CODE and late registering is allowed here, unlike
     * androidx, which picks random codes and throws once the activity has started.
     */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        ActivityResultLauncher<I> launcher = new ActivityResultLauncher<>(this, FIRST_REQUEST_CODE + launchers.size(), contract, callback);
        launchers.add(launcher);
        return launcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = requestCode - FIRST_REQUEST_CODE;
        if (index >= 0 && index < launchers.size()) launchers.get(index).dispatchResult(resultCode, data);
    }
}
