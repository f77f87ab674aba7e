/*
 * Runs the live wallpaper's clock. onCreate loads the settings into clockFace and attaches a
 * ClockGLView with a ClockRenderer to the engine's surface, and visibility changes resume or pause
 * that view. PrefsUtil.changeCount links it to the settings screens: whenever the wallpaper
 * becomes visible with a count that differs from the loaded one, the settings, the background and
 * the face layout are reloaded under the renderer's lock. onDestroy detaches the view before the
 * engine itself is destroyed.
 */
package app.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import util.PrefsUtil;

/**
 * The live wallpaper's engine. Its ClockGLView draws on the engine's surface through a
 * ClockRenderer, which draws the background and the time by clockFace into canvas.
 */
public final class ClockHost extends WallpaperService.Engine {
    public final Context context;
    public final ClockFace clockFace = new ClockFace();
    public final Canvas canvas = new Canvas();
    public ClockGLView glView;
    public ClockRenderer clockRenderer;
    /** How many times the rendered bitmap is scaled up; set by the renderer. */
    public int scale = 1;
    /** PrefsUtil.changeCount when the settings were loaded. */
    public int loadedChange;

    public ClockHost(WallpaperService service) {
        // WallpaperService.Engine is an inner class, so the service must be passed in as its
        // enclosing instance.
        service.super();
        this.context = service;
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        // The count is read before loading, so a save that lands during the load still differs at
        // the next visibility check and is picked up then.
        loadedChange = PrefsUtil.changeCount;
        clockFace.settings.loadFromPreferences(context);
        glView = new ClockGLView(this, context);
        clockRenderer = new ClockRenderer(this);
        glView.setRenderer(clockRenderer);
        // The GL view follows the engine's surface.
        getSurfaceHolder().addCallback(glView);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // Settings saved since the last load are read again, with the background.
            if (loadedChange != PrefsUtil.changeCount) {
                loadedChange = PrefsUtil.changeCount;
                // Holding the renderer's lock means other code that locks on the renderer never
                // sees the settings half reloaded.
                synchronized (clockRenderer) {
                    clockFace.settings.loadFromPreferences(context);
                    clockRenderer.drawBackground();
                    // Before the renderer has a bitmap there is no size to lay the face out by, so
                    // prepare waits for a later pass.
                    if (clockRenderer.glBitmap != null) {
                        clockFace.prepare(context.getApplicationContext(), clockRenderer.glBitmap.getWidth(), clockRenderer.glBitmap.getHeight());
                    }
                }
            }
            glView.onResume();
        } else {
            glView.onPause();
        }
    }

    @Override
    public final void onDestroy() {
        glView.detach();
        super.onDestroy();
    }
}
