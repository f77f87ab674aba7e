// Stand-in for the billing client's callbacks (see BillingService in stubs/).
package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingServiceListener {
    void onSetupFinished(int responseCode);

    void onPurchasesQueried(int responseCode, List<Purchase> purchases);

    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);

    void onAcknowledged(int responseCode);
}
