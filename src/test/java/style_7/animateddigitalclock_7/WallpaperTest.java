/*
 * Runs the wallpaper engine of WallpaperServiceGL under Robolectric and calls its ClockRenderer by
 * hand in GL-thread order: surface created, surface changed, then frames. The GL proxy returns
 * null for every call, so the test can read what was drawn only from the renderer's glBitmap. The
 * test checks the cropped background and the clock, then when a removed picture and a new back
 * colour take effect.
 */
package style_7.animateddigitalclock_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.ImageReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import app.settings.ClockHost;
import app.settings.ClockRenderer;
import util.PrefsUtil;

/** The live wallpaper's engine, and its renderer driven as the GL thread would. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /** A GL that takes every call and draws nothing. */
    final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class, GL11.class, GL11Ext.class}, (proxy, method, args) -> null);

    @Test
    public void engineDrawsTheCroppedPictureAndTheTimeAndReloadsAfterAChange() throws Exception {
        WallpaperServiceGL service = Robolectric.setupService(WallpaperServiceGL.class);
        // A 4:1 picture in stripes: white, red, blue, white.
        Bitmap picture = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        // Each stripe is 100 px wide, picked by x / 100: x 0 to 99 white, 100 to 199 red, 200 to
        // 299 blue, 300 to 399 white.
        int[] stripes = {0xFFFFFFFF, 0xFFFF0000, 0xFF0000FF, 0xFFFFFFFF};
        for (int x = 0; x < 400; x++) for (int y = 0; y < 100; y++) picture.setPixel(x, y, stripes[x / 100]);
        File file = PrefsUtil.getBackgroundFile(service);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        ClockHost engine = (ClockHost) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        assertSame(engine.getSurfaceHolder(), engine.glView.getHolder());
        // The system hands the engine a valid surface once the wallpaper is shown.
        ReflectionHelpers.setField(engine.getSurfaceHolder(), "mSurface", ImageReader.newInstance(200, 100, PixelFormat.RGBA_8888, 1).getSurface());
        ClockRenderer renderer = engine.clockRenderer;
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 200, 100);
        renderer.onDrawFrame(gl);
        Bitmap frame = renderer.glBitmap;
        // A 2:1 surface shows the middle half of the picture.
        assertEquals(0xFFFF0000, frame.getPixel(5, 5));
        assertEquals(0xFF0000FF, frame.getPixel(195, 5));
        // A pixel that is not red one unit past the clock face's origin shows the time is drawn
        // over the picture.
        int dot = frame.getPixel(engine.clockFace.origin.x + engine.clockFace.unit, engine.clockFace.origin.y + engine.clockFace.unit);
        assertNotEquals(0xFFFF0000, dot);
        file.delete();
        PrefsUtil.getPrefs(service).edit().putInt("color_back", 0xFF123456).apply();
        // Hiding and showing with no change notice keeps the old picture, even though the file is
        // gone and the colour has changed.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        renderer.onDrawFrame(gl);
        assertEquals(0xFFFF0000, frame.getPixel(5, 5));
        // After notifyChanged the next showing reloads. With no file the back colour fills the
        // frame, and the same frame bitmap must receive it.
        PrefsUtil.notifyChanged(service);
        engine.onVisibilityChanged(true);
        renderer.onDrawFrame(gl);
        assertEquals(0xFF123456, frame.getPixel(5, 5));
        engine.onDestroy();
    }
}
