/*
 * Carries a message to the UI thread as a Runnable; when it runs, it shows the text as a long
 * toast on the given activity.
 */
package util;

import android.app.Activity;
import android.widget.Toast;

/** Kind 19 shows its text as a toast; it runs on the UI thread. */
public final class IndexedRunnable implements Runnable {
    public final Activity activity;
    public final int kind;
    public final String text;

    public IndexedRunnable(Activity activity, int kind, String text) {
        this.activity = activity;
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
