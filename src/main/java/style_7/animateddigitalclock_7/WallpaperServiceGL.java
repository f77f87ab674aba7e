/*
 * Hands the system a new ClockHost engine each time one is requested.
 */
package style_7.animateddigitalclock_7;

import android.service.wallpaper.WallpaperService;

import app.settings.ClockHost;

public class WallpaperServiceGL extends WallpaperService {

    @Override
    public final Engine onCreateEngine() {
        return new ClockHost(this);
    }

}
