/*
 * Starts Main the way the system would, using Robolectric's setup(). It then lets the main looper
 * run three one-second steps so the clock's posted ticks fire. Next it renders the window's decor
 * view into an ARGB bitmap and saves it as a PNG under target/. Finally it prints the file path
 * and the number of digit grids.
 */
package style_7.animateddigitalclock_7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start, as the host would do it: the application starts, Main is set up and shown, its
 * clock ticks a few seconds, and a picture of Main's window is written under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        for (int second = 0; second < 3; second++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View window = main.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this needs the decor view to have been
        // laid out by the steps above.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/main.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Main's window: " + file + " (" + main.settingsPanel.grids.size() + " digit grids)");
    }
}
