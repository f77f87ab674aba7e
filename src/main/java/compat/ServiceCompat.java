/*
 * Wraps notification and service calls that need API 26 or later. initNotifications fixes the
 * channel id, and the channel and the builders made afterwards both use that same id.
 * startServiceCompat starts a service as a foreground service, and registerReceiverCompat
 * registers receivers as not exported.
 */
package compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import style_7.animateddigitalclock_7.R;

/** Foreground-service and notification calls of API 26 and later. */
public final class ServiceCompat {
    /**
     * This is null until initNotifications runs, so that call must come before either of the
     * factories below.
     */
    public static String channelId;

    public static void startServiceCompat(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static void initNotifications() {
        channelId = "topmost";
    }

    public static NotificationChannel createNotificationChannel(String name) {
        // IMPORTANCE_LOW posts notifications on this channel without sound.
        return new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static Notification.Builder createNotificationBuilder(Context context) {
        return new Notification.Builder(context, channelId).setSmallIcon(R.drawable.icon);
    }

    /** API 34 wants the exported flag; system broadcasts still arrive when it is not exported. */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
