// Stand-in for androidx.activity's result launcher (see ComponentActivity in stubs/).
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public final class ActivityResultLauncher<I> {
    private final Activity activity;
    private final int requestCode;
    private final ActivityResultContract<I, ?> contract;
    private final ActivityResultCallback<?> callback;

    public <O> ActivityResultLauncher(Activity activity, int requestCode, ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    public void launch(I input) {
        activity.startActivityForResult(contract.createIntent(activity, input), requestCode);
    }

    /**
     * Results reach the callback only through this call; androidx launchers have no such method
     * and deliver their results themselves.
     */
    @SuppressWarnings("unchecked")
    public void dispatchResult(int resultCode, Intent data) {
        ((ActivityResultCallback<Object>) callback).onActivityResult(contract.parseResult(resultCode, data));
    }
}
