/*
 * Keeps a clock floating above other apps in an overlay window, run as a service that goes
 * foreground on Android O and later. startOrStop starts or stops it from the "topmost_on"
 * preference. onCreate builds the notification, sizes and places the window from saved settings,
 * wires touch and gesture listeners and a broadcast receiver, then posts updateTask to the
 * handler. After that, preference edits arrive in onSharedPreferenceChanged, which resizes,
 * recolours or rebuilds the clock. onDestroy undoes the registrations and saves the window
 * position for the next start.
 */
package style_7.animateddigitalclock_7;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.settings.AppSettings;
import app.settings.LayoutChangeHandler;
import app.settings.TopmostDoubleTapListener;
import app.settings.TopmostGestureListener;
import app.settings.TopmostTouchListener;

import compat.ServiceCompat;

import tasks.ReinitTask;

import foreground.ForegroundCompat;

import widget.ClockPanel;

import receivers.ScreenReceiver;

public class ServiceTopmost extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set true in onCreate and false in onDestroy; startOrStop reads it so that a service already
     * running is not started again.
     */
    public static boolean running = false;
    public final Handler handler = new Handler();
    public final AppSettings settings = new AppSettings();
    public final ScreenReceiver screenReceiver = new ScreenReceiver(3, this);
    public final ReinitTask updateTask = new ReinitTask(12, this);
    public FrameLayout rootLayout;
    public Notification.Builder notificationBuilder;
    public GestureDetector gestureDetector;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public ClockPanel clockView;
    public int dragOffsetX, dragOffsetY, touchStartX, touchStartY;
    /**
     * Screen size is read once in onCreate and gives the bounds for clampToScreen; backRadius is
     * the corner radius of the rounded background.
     */
    public int screenHeight, screenWidth, backRadius;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * From Android M the overlay permission is needed: without it the switch is turned back off
     * instead of starting anything, so the stored preference matches the fact that nothing runs.
     */
    public static void startOrStop(Context context) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("topmost_on", false)) {
            if (!running) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("topmost_on", false).apply();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ServiceCompat.startServiceCompat(context, new Intent(context, ServiceTopmost.class));
                } else {
                    context.startService(new Intent(context, ServiceTopmost.class));
                }
            }
        } else {
            // Stopping is requested whenever the preference is off, whether or not the service is
            // running.
            context.stopService(new Intent(context, ServiceTopmost.class));
        }
    }

    /**
     * The lower bound is applied first and the upper bound last, so the upper bound wins: with
     * screenWidth 1080 and width 300, x 900 becomes 780, while a window wider than the screen ends
     * with a negative x.
     */
    public final void clampToScreen() {
        layoutParams.x = Math.max(0, layoutParams.x);
        layoutParams.y = Math.max(0, layoutParams.y);
        layoutParams.x = Math.min(screenWidth - layoutParams.width, layoutParams.x);
        layoutParams.y = Math.min(screenHeight - layoutParams.height, layoutParams.y);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        running = true;
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        // From Android O a notification needs a channel and a started service must call
        // startForeground, so both steps are limited to that range.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceCompat.initNotifications();
            NotificationChannel channel = ServiceCompat.createNotificationChannel(getString(R.string.topmost_clock));
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            notificationBuilder = ServiceCompat.createNotificationBuilder(this);
        } else {
            notificationBuilder = new Notification.Builder(this);
        }
        notificationBuilder.setContentText(getString(R.string.topmost_clock));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = notificationBuilder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ForegroundCompat.startForegroundCompat(this, notification);
            } else {
                // 5 is the notification id; on Android 14 and later the start goes through
                // ForegroundCompat instead.
                startForeground(5, notification);
            }
        }
        int windowType;
        // TYPE_SYSTEM_ALERT is not allowed for apps from Android O, where TYPE_APPLICATION_OVERLAY
        // takes its place; FLAG_NOT_FOCUSABLE keeps key input going to the app underneath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        else windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //noinspection deprecation
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        //noinspection deprecation
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        settings.loadFromPreferences(this);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = settings.topmostX;
        layoutParams.y = settings.topmostY;
        // The size setting is in dp and the window keeps a 3:1 ratio: 64 dp at density 2.0 gives
        // 128 px wide and 42 px high.
        int widthPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, settings.topmostSize, getResources().getDisplayMetrics()));
        layoutParams.width = widthPx;
        layoutParams.height = widthPx / 3;
        // An x of -1 means the right edge: with screenWidth 1080 and width 128 the window starts
        // at x 952.
        if (layoutParams.x == -1)layoutParams.x = screenWidth - widthPx;
        // Clamping after placement pulls back a saved position that lies off the current screen,
        // for example one saved on a larger display.
        clampToScreen();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        rootLayout = (FrameLayout) layoutInflater.inflate(R.layout.topmost, null);
        // onDestroy and onSharedPreferenceChanged later remove or update this same rootLayout with
        // the same layoutParams, so both must stay tied to the window added here.
        windowManager.addView(rootLayout, layoutParams);
        rootLayout.setOnTouchListener(new TopmostTouchListener(this));
        rootLayout.findViewById(R.id.fl_dummy).addOnLayoutChangeListener(new LayoutChangeHandler(this, 1));
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // From Android 14 receiver registration goes through ServiceCompat; older versions use
        // plain registerReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ServiceCompat.registerReceiverCompat(this, screenReceiver, filter);
        } else {
            registerReceiver(screenReceiver, filter);
        }
        gestureDetector = new GestureDetector(getApplicationContext(), new TopmostGestureListener(this));
        gestureDetector.setOnDoubleTapListener(new TopmostDoubleTapListener(this));
        backRadius = getResources().getDimensionPixelSize(R.dimen.back_radius);
        // The background is a GradientDrawable so that onSharedPreferenceChanged can cast it back
        // and change colour and alpha in place.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(backRadius);
        rootLayout.setBackground(gradientDrawable);
        gradientDrawable.setColor(settings.backColor);
        gradientDrawable.setAlpha(settings.backAlpha);
        // updateTask is posted last, after the window, settings and receiver are ready; onDestroy
        // removes it again.
        handler.post(updateTask);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        running = false;
        // Each registration from onCreate is undone here: the receiver, the posted task and the
        // preference listener.
        unregisterReceiver(screenReceiver);
        handler.removeCallbacks(updateTask);
        // The listener is removed before the position is written, so saving "topmost_x" and
        // "topmost_y" does not come back into onSharedPreferenceChanged.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        prefs.edit()
                .putInt("topmost_x", layoutParams.x)
                .putInt("topmost_y", layoutParams.y)
                .apply();
        if (windowManager != null && rootLayout != null) windowManager.removeView(rootLayout);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A size change only resizes the existing window: the same dp-to-px conversion and 3:1
        // ratio as onCreate, with 64 as the fallback, then clamping and updateViewLayout so a
        // larger window stays on screen.
        if (key.equals("topmost_size")) {
            int widthPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, prefs.getInt("topmost_size", 64), getResources().getDisplayMetrics()));
            layoutParams.width = widthPx;
            layoutParams.height = widthPx / 3;
            clampToScreen();
            windowManager.updateViewLayout(rootLayout, layoutParams);
        } else if (key.equals("back_alpha") || key.equals("color_back")) {
            settings.loadFromPreferences(this);
            ((GradientDrawable) rootLayout.getBackground()).setColor(settings.backColor);
            ((GradientDrawable) rootLayout.getBackground()).setAlpha(settings.backAlpha);
        } else {
            // Any other key, topmost_on included, reloads all settings and replaces the clock; the
            // old views in R.id.fl are removed first so panels do not pile up.
            settings.loadFromPreferences(this);
            FrameLayout frameLayout = rootLayout.findViewById(R.id.fl);
            frameLayout.removeAllViews();
            clockView = new ClockPanel(frameLayout, settings);
        }
    }
}
