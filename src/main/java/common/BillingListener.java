/*
 * Drives the purchase flow of UpgradeToPRO through billing callbacks. A successful query hands the
 * purchases to handlePurchases, and if it returns false the flow for "pro" is launched. A
 * successful acknowledgement grants access. Every failed response, and every update that
 * handlePurchases rejects, re-enables the Buy button so the user can try again.
 */
package common;

import com.android.billingclient.api.Purchase;

import java.util.List;

import billing.BillingParams;
import billing.BillingService;
import billing.BillingServiceListener;

import style_7.animateddigitalclock_7.R;
import style_7.animateddigitalclock_7.UpgradeToPRO;

/**
 * Every billing callback of UpgradeToPRO. A query that finds no "pro" purchase launches the
 * purchase flow for it; a failure, or a flow that ends without a purchase, enables Buy again.
 */
public final class BillingListener implements BillingServiceListener {
    public final UpgradeToPRO upgrade;

    public BillingListener(UpgradeToPRO upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * Buy is turned back on so the user can start another attempt.
     */
    public final void enableBuy() {
        upgrade.findViewById(R.id.buy).setEnabled(true);
    }

    @Override
    public final void onSetupFinished(int responseCode) {
    }

    @Override
    public final void onPurchasesQueried(int responseCode, List<Purchase> purchases) {
        if (responseCode != BillingService.OK) {
            enableBuy();
        } else if (!upgrade.handlePurchases(purchases)) {
            // The product id "pro" is given to the flow through the params' value.
            BillingParams params = new BillingParams(2);
            params.value = "pro";
            upgrade.billingClient.launchBillingFlow(upgrade, params);
        }
    }

    @Override
    public final void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A successful update that handlePurchases rejects also re-enables Buy.
        if (responseCode != BillingService.OK || !upgrade.handlePurchases(purchases)) {
            enableBuy();
        }
    }

    @Override
    public final void onAcknowledged(int responseCode) {
        if (responseCode == BillingService.OK) {
            upgrade.grantProAccess();
        } else {
            enableBuy();
        }
    }
}
