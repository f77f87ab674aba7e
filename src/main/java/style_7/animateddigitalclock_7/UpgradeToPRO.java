/*
 * Runs the screen for unlocking the "pro" upgrade through a billing service that onCreate builds,
 * connects, and onDestroy disconnects. Tapping the buy button queries "inapp" purchases. Billing
 * results come back through BillingListener objects built with this activity. handlePurchases
 * acknowledges any unacknowledged "pro" purchase, grants access for an acknowledged one, and
 * reports one that is still pending.
 */
package style_7.animateddigitalclock_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.billingclient.api.Purchase;

import billing.BillingParams;
import billing.BillingServiceBuilder;
import billing.BillingService;

import java.util.ArrayList;
import java.util.List;

import util.IndexedRunnable;

import org.json.JSONObject;

import common.BaseActivity;
import common.ClockSettings;
import common.BillingListener;

public class UpgradeToPRO extends BaseActivity {

    public static final int NONE = 0;

    public BillingService billingClient;

    /**
     * Returns true when any purchase lists the "pro" product, even if it is pending or
     * unacknowledged, so true does not mean access was granted; a null list returns false.
     */
    public final boolean handlePurchases(List<Purchase> list) {
        boolean isPro = false;
        if (list == null)
            return false;
        for (Purchase purchase : list) {
            for (String proProduct : (ArrayList<String>) purchase.a()) {
                if (proProduct.equals("pro")) {
                    isPro = true;

                    JSONObject jsonObject = purchase.c;
                    // purchaseState 4 marks a pending purchase
                    if ((jsonObject.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                        // A missing "acknowledged" flag defaults to true, so access is granted at
                        // once and no acknowledgement is sent.
                        if (!(jsonObject.optBoolean("acknowledged", true))) {
                            String str = purchase.b();
                            if (str == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            BillingParams aVar = new BillingParams(1);
                            aVar.value = str;
                            billingClient.acknowledgePurchase(aVar, new BillingListener(this));
                        } else {
                            grantProAccess();
                        }
                    } else if (jsonObject.optInt("purchaseState", 1) == 4) {
                        showMessage(getString(R.string.pending_payment));
                    }
                }
            }
        }
        return isPro;
    }

    /**
     * Sets the in-memory flag and also saves it with the current marker color, so the upgrade
     * persists after this screen finishes.
     */
    public final void grantProAccess() {
        ClockSettings.pro = true;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UpgradeToPRO.this);
        defaultSharedPreferences.edit().putBoolean("pro", true).putInt("marker_color", settings.markerColor).apply();
        showMessage(getString(R.string.pro_ok));
        finish();
    }

    public final void showMessage(String str) {
        runOnUiThread(new IndexedRunnable(this, 19, str));
    }

    public void onClick(View view) {
        if (view.getId() == R.id.buy) {
            // Disabling the button keeps repeated taps from starting more purchase queries while
            // one is running.
            view.setEnabled(false);
            BillingParams aVar = BillingParams.newBuilder();
            aVar.value = "inapp";
            billingClient.queryPurchases(aVar.build(), new BillingListener(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.upgrade_to_pro);
        super.onCreate(savedInstanceState);
        settings.backgroundColor = -16777216;
        settings.markerColor = -16320;
        BillingServiceBuilder builder = new BillingServiceBuilder(this);
        builder.enablePendingPurchases();
        builder.listener = new BillingListener(this);
        billingClient = builder.build();
        // The connection opened here is closed in onDestroy, so billingClient must exist before
        // any click or purchase handling.
        billingClient.startConnection(new BillingListener(this));
    }

    @Override
    public final void onDestroy() {
        billingClient.endConnection();
        super.onDestroy();
    }
}
