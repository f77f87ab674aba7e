/*
 * Puts a service into the foreground with the given notification, declaring the special-use
 * foreground service type.
 */
package foreground;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundCompat {
    /** API 34 needs the foreground service type; the floating clock is of special use. */
    public static void startForegroundCompat(Service service, Notification notification) {
        service.startForeground(5, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }
}
