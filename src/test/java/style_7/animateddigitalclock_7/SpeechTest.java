/*
 * Runs Robolectric tests of the application's start-up and of speaking the time on a double tap.
 * Before each test the static speech flags and tap time in PrefsUtil are cleared, Main is built,
 * and the shadow of the shared TextToSpeech engine is kept. The tests call the engine's init
 * listener by hand to make it ready or failed. doubleTap sends raw touches straight to Main.
 */
package style_7.animateddigitalclock_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import app.settings.AppSettings;
import app.settings.InterstitialAdHelper;
import util.PrefsUtil;

/** The application's start, and speaking the time on a double tap. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    Main main;
    ShadowTextToSpeech engine;

    @Before
    public void start() {
        PrefsUtil.speechReady = false;
        PrefsUtil.speakRequested = false;
        PrefsUtil.tapTime = -1;
        main = Robolectric.buildActivity(Main.class).setup().get();
        engine = shadowOf(PrefsUtil.textToSpeech);
    }

    /**
     * Down, up, then down again within one pixel and with no time passing; the second down
     * completes the double tap.
     */
    public void doubleTap() {
        MainTest.touch(main, MotionEvent.ACTION_DOWN, 100, 100);
        MainTest.touch(main, MotionEvent.ACTION_UP, 100, 100);
        MainTest.touch(main, MotionEvent.ACTION_DOWN, 101, 100);
    }

    @Test
    public void applicationStartsAdsSpeechAndTheHourFormat() {
        Application application = RuntimeEnvironment.getApplication();
        // The running application is ApplicationMy, whose start-up loaded an interstitial, created
        // the engine on the application context and cached the 24-hour flag.
        assertTrue(application instanceof ApplicationMy);
        assertNotNull(InterstitialAdHelper.interstitialAd);
        assertEquals(application, engine.getContext());
        assertEquals(DateFormat.is24HourFormat(application), AppSettings.is24HourFormat);
    }

    @Test
    public void anotherProcessOfTheAppSkipsTheSetup() {
        TextToSpeech first = PrefsUtil.textToSpeech;
        // Under another process name, onCreate must leave the shared engine alone.
        // attachBaseContext is protected, so it is called reflectively. The process name is set
        // back before the assert.
        ShadowApplication.setProcessName("style_7.animateddigitalclock_7:other");
        ApplicationMy other = new ApplicationMy();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, other, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        other.onCreate();
        ShadowApplication.setProcessName("style_7.animateddigitalclock_7");
        assertSame(first, PrefsUtil.textToSpeech);
    }

    @Test
    public void doubleTapBeforeTheEngineIsReadySpeaksOnceItIs() {
        // Before init a double tap speaks nothing; a successful init alone still speaks nothing
        // until the looper runs.
        doubleTap();
        assertNull(engine.getLastSpokenText());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertNull(engine.getLastSpokenText());
        MainTest.idle(1);
        // Once the looper runs, the current time is spoken in the device's time format at full
        // volume.
        assertEquals(DateFormat.getTimeFormat(main).format(new java.util.Date()), engine.getLastSpokenText());
        assertEquals(1f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0f);
    }

    @Test
    public void readyEngineSpeaksAtOnceUnlessDoubleTapIsOff() {
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // With high volume off, speech goes out at volume 0.5 as soon as the tap completes on a
        // ready engine.
        PrefsUtil.getPrefs(main).edit().putBoolean("tts_high_sound_volume", false).apply();
        doubleTap();
        assertNotNull(engine.getLastSpokenText());
        assertEquals(0.5f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0f);
        engine.clearLastSpokenText();
        // With double tap off and a one-second idle separating these taps from the earlier ones,
        // the tap speaks nothing.
        PrefsUtil.getPrefs(main).edit().putBoolean("tts_double_tap", false).apply();
        MainTest.idle(1);
        doubleTap();
        assertNull(engine.getLastSpokenText());
    }

    @Test
    public void failedEngineSpeaksNothing() {
        // A failed init leaves speechReady false, and a double tap speaks nothing even after two
        // seconds.
        engine.getOnInitListener().onInit(TextToSpeech.ERROR);
        doubleTap();
        MainTest.idle(2);
        assertFalse(PrefsUtil.speechReady);
        assertNull(engine.getLastSpokenText());
    }
}
