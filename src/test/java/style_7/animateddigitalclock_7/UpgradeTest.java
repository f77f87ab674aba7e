/*
 * Robolectric tests of the UpgradeToPRO screen's buy button, run against the billing stubs. Each
 * test goes through buy, which may seed one purchase into the static BillingService.purchases,
 * opens the screen, clicks buy and calls MainTest.idle. The test then checks the pro preference,
 * ClockSettings.pro, the latest toast and whether the screen is finishing.
 */
package style_7.animateddigitalclock_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;

import billing.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import common.ClockSettings;
import util.PrefsUtil;

/** The upgrade screen with the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    final SharedPreferences prefs = PrefsUtil.getPrefs(RuntimeEnvironment.getApplication());

    @After
    public void forget() {
        // Both are static and outlive a test, so without this reset a seeded purchase or a granted
        // pro flag would carry into the next test.
        BillingService.purchases.clear();
        ClockSettings.pro = false;
    }

    public UpgradeToPRO buy(String purchase) throws Exception {
        // The JSON always names product pro with token t1, and the argument only adds the state
        // fields, so null seeds nothing. The stub's purchase flow always ends USER_CANCELED, so
        // any grant can come only from a seeded purchase.
        if (purchase != null) BillingService.purchases.add(new Purchase("{\"productIds\":[\"pro\"],\"purchaseToken\":\"t1\"," + purchase + "}"));
        UpgradeToPRO upgrade = SettingsScreensTest.open(UpgradeToPRO.class);
        SettingsScreensTest.click(upgrade, R.id.buy);
        MainTest.idle(0);
        return upgrade;
    }

    @Test
    public void unpaidBuyGrantsNothingAndEnablesBuyAgain() throws Exception {
        UpgradeToPRO upgrade = buy(null);
        assertTrue(upgrade.findViewById(R.id.buy).isEnabled());
        assertFalse(prefs.getBoolean("pro", false));
        assertFalse(upgrade.isFinishing());
    }

    @Test
    public void unacknowledgedPurchaseIsAcknowledgedAndGranted() throws Exception {
        UpgradeToPRO upgrade = buy("\"purchaseState\":1,\"acknowledged\":false");
        // The stub's acknowledgePurchase sets acknowledged only on a purchase whose token matches,
        // so true here shows the screen acknowledged token t1.
        assertTrue(BillingService.purchases.get(0).c.getBoolean("acknowledged"));
        assertTrue(ClockSettings.pro);
        assertTrue(prefs.getBoolean("pro", false));
        assertEquals(0xFFFFC040, prefs.getInt("marker_color", 0));
        assertEquals(upgrade.getString(R.string.pro_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void acknowledgedPurchaseIsGrantedAtOnce() throws Exception {
        UpgradeToPRO upgrade = buy("\"purchaseState\":1,\"acknowledged\":true");
        assertTrue(prefs.getBoolean("pro", false));
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void pendingPurchaseShowsPendingPayment() throws Exception {
        // State 4 must give the pending-payment toast with no grant and leave the screen open.
        UpgradeToPRO upgrade = buy("\"purchaseState\":4,\"acknowledged\":false");
        assertEquals(upgrade.getString(R.string.pending_payment), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("pro", false));
        assertFalse(upgrade.isFinishing());
    }
}
