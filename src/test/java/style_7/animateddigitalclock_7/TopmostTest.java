/*
 * Runs Robolectric tests of the floating-clock settings screen, the ServiceTopmost overlay it
 * starts, and the boot receiver that restarts it. The overlay permission is faked through
 * ShadowSettings, and started and stopped services are read from the application's shadow queue.
 * The service is driven by touch events sent to its root layout and by system broadcasts. Looper
 * idles let registered receivers and posted ticks run. ServiceTopmost.running is static, so it is
 * cleared before each test.
 */
package style_7.animateddigitalclock_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

import util.PrefsUtil;

/** The floating clock's settings, its overlay service and the start at boot. */
@RunWith(RobolectricTestRunner.class)
public class TopmostTest {
    final Application application = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PrefsUtil.getPrefs(application);

    @Before
    public void reset() {
        ServiceTopmost.running = false;
    }

    /**
     * Pops the next started service, or returns null when none was started.
     */
    public String startedService() {
        Intent intent = shadowOf(application).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void switchAsksForThePermissionThenStartsTheClock() {
        // Without overlay permission the size bar is disabled; switching on asks for the
        // permission, the switch springs back off and no service starts.
        ShadowSettings.setCanDrawOverlays(false);
        SetTopmost screen = SettingsScreensTest.open(SetTopmost.class);
        Switch on = screen.findViewById(R.id.topmost_on);
        assertFalse(screen.findViewById(R.id.size).isEnabled());
        on.setChecked(true);
        assertFalse(on.isChecked());
        Intent permission = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", permission.getAction());
        assertNull(startedService());
        // Once permission is granted and the result arrives, the switch turns on, the flag is
        // saved, the service starts and the size bar is enabled.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(permission, SetTopmost.RESULT_OK, null);
        assertTrue(on.isChecked());
        assertTrue(prefs.getBoolean("topmost_on", false));
        assertEquals(ServiceTopmost.class.getName(), startedService());
        assertTrue(screen.findViewById(R.id.size).isEnabled());
        ((SeekBar) screen.findViewById(R.id.size)).setProgress(10);
        ((SeekBar) screen.findViewById(R.id.alpha)).setProgress(100);
        assertEquals(58, prefs.getInt("topmost_size", 0));
        assertEquals(100, prefs.getInt("back_alpha", 0));
        // Switching off saves the flag and stops the service.
        on.setChecked(false);
        assertFalse(prefs.getBoolean("topmost_on", true));
        assertEquals(ServiceTopmost.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Sends the event through the overlay's root layout, so its listeners and children handle it
     * as they would a real touch.
     */
    public static void touch(ServiceTopmost service, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        service.rootLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void overlayClockTicksDragsFollowsTheScreenAndSavesItsPlace() {
        // The size is stored before the service is created, so the service reads it on creation.
        prefs.edit().putInt("topmost_size", 90).apply();
        ServiceController<ServiceTopmost> controller = Robolectric.buildService(ServiceTopmost.class).create();
        ServiceTopmost service = controller.get();
        MainTest.idle(1);
        assertTrue(ServiceTopmost.running);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The width is 90 dp converted to pixels, and with no stored position x puts the clock
        // against the right edge.
        int width = Math.round(90 * application.getResources().getDisplayMetrics().density);
        assertEquals(width, service.layoutParams.width);
        assertEquals(service.screenWidth - width, service.layoutParams.x);
        assertTrue(service.clockView.grids.size() > 0);
        // A drag far off screen is clamped to x 0 and to y equal to screenHeight minus the height.
        touch(service, MotionEvent.ACTION_DOWN, 10, 10);
        touch(service, MotionEvent.ACTION_MOVE, -5000, 5000);
        assertEquals(0, service.layoutParams.x);
        assertEquals(service.screenHeight - service.layoutParams.height, service.layoutParams.y);
        touch(service, MotionEvent.ACTION_UP, -5000, 5000);
        // Screen off removes the tick task, and screen on posts it again; idle(0) lets each
        // broadcast reach its receiver.
        application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        MainTest.idle(0);
        assertFalse(service.handler.hasCallbacks(service.updateTask));
        application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        MainTest.idle(0);
        assertTrue(service.handler.hasCallbacks(service.updateTask));
        // An x beyond the right edge is pulled back to screenWidth minus width when the
        // configuration changes.
        service.layoutParams.x = 100000;
        application.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        MainTest.idle(0);
        assertEquals(service.screenWidth - service.layoutParams.width, service.layoutParams.x);
        // New size and alpha values reach the running overlay without a restart.
        prefs.edit().putInt("topmost_size", 60).putInt("back_alpha", 70).apply();
        assertEquals(Math.round(60 * application.getResources().getDisplayMetrics().density), service.layoutParams.width);
        assertEquals(70, ((GradientDrawable) service.rootLayout.getBackground()).getAlpha());
        // Destroying the service clears running and saves its last position.
        controller.destroy();
        assertFalse(ServiceTopmost.running);
        assertEquals(service.layoutParams.x, prefs.getInt("topmost_x", -1));
        assertEquals(service.layoutParams.y, prefs.getInt("topmost_y", -1));
    }

    @Test
    public void doubleTapSpeaksAndLongPressOpensTheApp() {
        ServiceTopmost service = Robolectric.buildService(ServiceTopmost.class).create().get();
        PrefsUtil.speechReady = false;
        PrefsUtil.speakRequested = false;
        // Two taps 100 ms apart on a not-ready engine set speakRequested rather than speaking.
        touch(service, MotionEvent.ACTION_DOWN, 10, 10);
        touch(service, MotionEvent.ACTION_UP, 10, 10);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(service, MotionEvent.ACTION_DOWN, 10, 10);
        touch(service, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(PrefsUtil.speakRequested);
        MainTest.idle(1);
        // A down held for one second counts as a long press and starts Main.
        touch(service, MotionEvent.ACTION_DOWN, 10, 10);
        MainTest.idle(1);
        assertEquals(Main.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bootStartsTheClockWhenItIsOnAndAllowed() {
        prefs.edit().putBoolean("topmost_on", true).apply();
        ShadowSettings.setCanDrawOverlays(false);
        // At boot, a clock that is on but lacks permission is not started, and its flag is turned
        // off.
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        MainTest.idle(0);
        assertNull(startedService());
        assertFalse(prefs.getBoolean("topmost_on", true));
        prefs.edit().putBoolean("topmost_on", true).apply();
        ShadowSettings.setCanDrawOverlays(true);
        // With permission the same broadcast starts the service.
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        MainTest.idle(0);
        assertEquals(ServiceTopmost.class.getName(), startedService());
    }
}
