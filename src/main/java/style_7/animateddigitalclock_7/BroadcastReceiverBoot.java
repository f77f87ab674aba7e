/*
 * Handles every received broadcast, whatever its action, by passing the context to
 * ServiceTopmost.startOrStop.
 */
package style_7.animateddigitalclock_7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverBoot extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        ServiceTopmost.startOrStop(context);
    }

}
