/*
 * Runs one-time application setup only in the main process, the one whose process name equals the
 * package name. Setup records whether live wallpapers are supported, initializes the mobile ads
 * SDK with consent set, creates the shared TextToSpeech, and caches the system 24-hour setting.
 */
package style_7.animateddigitalclock_7;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;

import com.yandex.mobile.ads.common.MobileAds;

import ads.AdsInitializationListener;

import app.settings.AppSettings;
import app.settings.TtsInitListener;

import util.PrefsUtil;

public class ApplicationMy extends Application {

    /**
     * This stays false in secondary processes and whenever the feature is missing. Main reads it
     * before offering the wallpaper picker.
     */
    static public boolean liveWallpaperSupported;


    @Override
    public final void onCreate() {
        super.onCreate();

        // The package name is the default, so if no running process matches our pid, setup still
        // runs.
        String current_process = getPackageName();
        // Если версия Android < 9
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Before API 28 there is no Application.getProcessName, so the current pid is looked
            // up among the running processes.
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    current_process = processInfo.processName;
                    break;
                }
            }
        } else current_process = Application.getProcessName();

        // Any other process of the app skips the initialization below.
        if (getPackageName().equals(current_process)) {

            PackageManager pm = getPackageManager();
            liveWallpaperSupported = pm.hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER);

            MobileAds.setUserConsent(true);
            MobileAds.initialize(this, new AdsInitializationListener(this));

            PrefsUtil.textToSpeech = new TextToSpeech(this, new TtsInitListener(this));

            AppSettings.is24HourFormat = DateFormat.is24HourFormat(this);

        }

    }

}
