/*
 * Runs Robolectric tests of Main's options menu. Each test builds Main through a controller that
 * is kept for configuration changes, clicks items through the activity's shadow, and reads back
 * the resulting intent, toast or dialog. Started intents sit in a queue that started() and the
 * other reads consume one at a time, so the order of clicks and reads must match. The static
 * liveWallpaperSupported flag is set back at the end of the test that changes it.
 */
package style_7.animateddigitalclock_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.settings.InterstitialAdHelper;

/** The items of Main's menu, and the interstitial after the wallpaper is applied. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    ActivityController<Main> controller;
    Main main;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
    }

    /**
     * Pops the next queued activity intent and returns its class name; if nothing was started the
     * shadow returns null and getComponent throws.
     */
    public String started() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void itemsOpenTheirScreensAndShareTheStoreLink() {
        shadowOf(main).clickMenuItem(R.id.full_screen);
        assertEquals(ActivityFullScreen.class.getName(), started());
        shadowOf(main).clickMenuItem(R.id.set_floating);
        assertEquals(SetTopmost.class.getName(), started());
        // Share starts a chooser that wraps the real send intent under EXTRA_INTENT; its text is
        // the app's name and store address on two lines.
        shadowOf(main).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Dot Clock\nhttps://play.google.com/store/apps/details?id=style_7.animateddigitalclock_7", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsOpensTheStoreOrShowsASadFace() {
        shadowOf(main).clickMenuItem(R.id.rate_us);
        assertEquals("https://play.google.com/store/apps/details?id=style_7.animateddigitalclock_7", shadowOf(main).getNextStartedActivity().getDataString());
        // With activity checking on, startActivity fails for intents that no installed activity
        // resolves, as the store link does not, so the menu falls back to the ":(" toast.
        shadowOf(main.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.rate_us);
        assertEquals(":(", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void miniClockEntersPictureInPictureOrAsksForIt() {
        // Picture-in-picture is allowed by default, so the item puts Main straight into the mode.
        shadowOf(main).clickMenuItem(R.id.mini_clock);
        assertTrue(main.isInPictureInPictureMode());
        Configuration small = new Configuration(main.getResources().getConfiguration());
        small.screenWidthDp = 240;
        small.screenHeightDp = 120;
        small.smallestScreenWidthDp = 120;
        small.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Main handles no size change itself, so the small window creates it again.
        assertNotSame(main, controller.configurationChange(small).get());
        // Setting the app op to ignored forbids picture-in-picture for this uid and package, so a
        // fresh Main cannot enter it and asks through a dialog instead.
        AppOpsManager appOps = (AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_IGNORED);
        Main second = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(second).clickMenuItem(R.id.mini_clock);
        assertFalse(second.isInPictureInPictureMode());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button's listener runs through a posted message, so the looper must idle
        // before the started intent can be read.
        ShadowLooper.idleMainLooper();
        Intent details = shadowOf(second).getNextStartedActivity();
        // The positive button opens this app's details page in system settings, addressed by a
        // package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:style_7.animateddigitalclock_7", details.getDataString());
    }

    /** Main created in picture-in-picture shows the clock alone. */
    @Test
    public void miniClockHidesTheBarAndTheButton() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class);
        // Entering the mode before setup means onCreate already sees it, so Main builds without an
        // action bar and hides OK.
        controller.get().enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        Main mini = controller.setup().get();
        assertNull(mini.getActionBar());
        assertEquals(View.INVISIBLE, mini.findViewById(R.id.ok).getVisibility());
    }

    @Test
    public void appliedWallpaperShowsTheLoadedInterstitial() {
        // While live wallpapers are unsupported the item only shows the not-supported toast.
        shadowOf(main).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(main.getString(R.string.not_supported), ShadowToast.getTextOfLatestToast());
        ApplicationMy.liveWallpaperSupported = true;
        shadowOf(main).clickMenuItem(R.id.set_as_wallpaper);
        // The wallpaper request goes out for a result and names WallpaperServiceGL as the live
        // wallpaper to set.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(main, WallpaperServiceGL.class), intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The interstitial loaded at start-up is kept so it can still be checked after a new one
        // replaces it.
        InterstitialAd loaded = InterstitialAdHelper.interstitialAd;
        // A cancelled result leaves the ad unshown; RESULT_OK shows it and puts a newly loaded
        // interstitial into the static field.
        shadowOf(main).receiveResult(intent, Main.RESULT_CANCELED, null);
        assertFalse(loaded.shown);
        shadowOf(main).receiveResult(intent, Main.RESULT_OK, null);
        assertTrue(loaded.shown);
        assertNotSame(loaded, InterstitialAdHelper.interstitialAd);
        // Set back because the static flag outlives this test.
        ApplicationMy.liveWallpaperSupported = false;
    }
}
