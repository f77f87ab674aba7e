// Stand-in for the billing client. It reaches no store and takes no payment: it knows only the
// purchases that a test puts into `purchases`, and every purchase flow ends unpaid.
package billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class BillingService {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ERROR = 6;
    /** The purchases of this user; nothing but a test adds one. */
    public static final List<Purchase> purchases = new ArrayList<>();
    public final BillingServiceListener listener;
    public boolean connected;

    public BillingService(BillingServiceListener listener) {
        this.listener = listener;
    }

    public void startConnection(BillingServiceListener setupListener) {
        connected = true;
        setupListener.onSetupFinished(OK);
    }

    public void endConnection() {
        connected = false;
    }

    public void queryPurchases(BillingParams params, BillingServiceListener queryListener) {
        queryListener.onPurchasesQueried(connected ? OK : ERROR, new ArrayList<>(purchases));
    }

    public void launchBillingFlow(Activity activity, BillingParams params) {
        listener.onPurchasesUpdated(USER_CANCELED, null);
    }

    public void acknowledgePurchase(BillingParams params, BillingServiceListener acknowledgeListener) {
        for (Purchase purchase : purchases) {
            if (params.value.equals(purchase.b())) {
                try {
                    purchase.c.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                acknowledgeListener.onAcknowledged(OK);
                return;
            }
        }
        acknowledgeListener.onAcknowledged(ERROR);
    }
}
