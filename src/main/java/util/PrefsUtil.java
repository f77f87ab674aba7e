/*
 * Static helpers and shared state for every part of the app. Preferences go through the default
 * SharedPreferences. The background picture lives in one PNG file in the app's files directory or
 * comes from a picked content Uri. notifyChanged raises changeCount, which the live wallpaper
 * compares against. The tap fields hold one pending first tap for isDoubleTap. The speech fields
 * let speakTime defer a request until the engine is marked ready, and the ad helpers load a banner
 * and show a loaded interstitial.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.yandex.mobile.ads.banner.BannerAdView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Locale;

import app.settings.InterstitialAdHelper;

import style_7.animateddigitalclock_7.R;

/**
 * Helpers shared by the screens, the floating clock and the live wallpaper: preferences, the
 * background picture, double taps, speaking the time and the ads.
 */
public final class PrefsUtil {
    /**
     * This must be assigned before setupSpeech runs, because that method calls it without a check.
     */
    public static TextToSpeech textToSpeech;
    public static boolean speechReady;
    /**
     * Set when speakTime is called before speechReady; the next speakTime that actually speaks
     * clears it.
     */
    public static boolean speakRequested;
    public static float touchDownX, touchDownY;
    /**
     * Raised by every notifyChanged. The live wallpaper reloads when it differs from the count it
     * loaded at.
     */
    public static int changeCount;
    /**
     * speakTime reads preferences and the time format through this context, so setupSpeech has to
     * run before any speaking.
     */
    public static Context speechContext;
    /** The first tap of a possible double tap; -1 when there is none. */
    public static long tapTime = -1;
    public static float tapX, tapY;

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static File getBackgroundFile(Context context) {
        return new File(context.getFilesDir(), "background.png");
    }

    /**
     * A null label loads the saved background file (null when there is none), "" is no picture,
     * any other label is the content Uri of a picked picture.
     */
    public static Bitmap loadBackground(Context context, String label) {
        if (label == null) {
            File file = getBackgroundFile(context);
            // decodeFile yields null when the file cannot be decoded, so callers must treat null
            // as "no picture" in every branch.
            return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        }
        // An empty label gives a null image, and SaveTask then deletes the stored file.
        if (label.length() == 0) return null;
        // try-with-resources closes the stream; a failed open or read is printed and returns null.
        try (InputStream stream = context.getContentResolver().openInputStream(Uri.parse(label))) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void notifyChanged(Context context) {
        // ClockHost compares counts with !=, so a wrap past Integer.MAX_VALUE still counts as a
        // change.
        changeCount++;
    }

    /**
     * True on a press that follows the previous one within the double-tap timeout and slop. The
     * pair is then used up, so a third press starts a new one.
     */
    public static boolean isDoubleTap(Context context, MotionEvent event) {
        // Only presses count; moves and releases leave the stored tap untouched.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
        int slop = ViewConfiguration.get(context).getScaledDoubleTapSlop();
        // For example, a press at 1000 ms stores tapTime 1000; a press at 1200 ms that falls
        // within the timeout and within the slop on both axes is the second tap.
        boolean second = tapTime >= 0 && event.getEventTime() - tapTime <= ViewConfiguration.getDoubleTapTimeout()
                && Math.abs(event.getX() - tapX) <= slop && Math.abs(event.getY() - tapY) <= slop;
        // After a match, tapTime resets to -1, so a third press only starts a new pair. After a
        // miss, this press becomes the new first tap.
        tapTime = second ? -1 : event.getEventTime();
        tapX = event.getX();
        tapY = event.getY();
        return second;
    }

    /** Called once the engine is ready: the device's language, and the context speakTime reads. */
    public static void setupSpeech(Context context) {
        // Keeping the application context means this static field never holds an activity.
        speechContext = context.getApplicationContext();
        textToSpeech.setLanguage(Locale.getDefault());
    }

    /**
     * Speaks the time as the device shows it, at full volume with "tts_high_sound_volume" and at
     * half volume without. Before the engine is ready the request is only recorded.
     */
    public static void speakTime() {
        if (!speechReady) {
            speakRequested = true;
            return;
        }
        speakRequested = false;
        Bundle params = new Bundle();
        // A missing key reads as true, so the default is full volume.
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, getPrefs(speechContext).getBoolean("tts_high_sound_volume", true) ? 1.0f : 0.5f);
        // QUEUE_FLUSH drops any utterance still queued, so repeated requests replace each other
        // instead of piling up.
        textToSpeech.speak(DateFormat.getTimeFormat(speechContext).format(new Date()), TextToSpeech.QUEUE_FLUSH, params, "time");
    }

    public static void loadBanner(BannerAdView banner) {
        // The unit id comes from a string resource and must be set before loadAd is called.
        banner.setAdUnitId(banner.getContext().getString(R.string.yandex_banner_id));
        banner.loadAd();
    }

    /** Shows the interstitial if one has loaded, and starts loading the next. */
    public static void onWallpaperApplied(Activity activity) {
        if (InterstitialAdHelper.interstitialAd != null) {
            InterstitialAdHelper.interstitialAd.show(activity);
        }
        // A new load is requested every time, whether or not an ad was shown.
        InterstitialAdHelper.loadInterstitialAd(activity);
    }
}
