// Stand-in for the billing client's builder (see BillingService in stubs/).
package billing;

import android.content.Context;

public final class BillingServiceBuilder {
    public final Context context;
    public boolean pendingPurchases;
    public BillingServiceListener listener;

    public BillingServiceBuilder(Context context) {
        this.context = context;
    }

    public void enablePendingPurchases() {
        pendingPurchases = true;
    }

    public BillingService build() {
        return new BillingService(listener);
    }
}
