/*
 * Runs Robolectric tests of Main, the full-screen clock and a settings screen. Before each test a
 * fresh Main is built. The tests drive its ClockPanel directly through setTime, advance the main
 * looper with idle so posted ticks and animations run, or send raw touches through touch. Grids,
 * dot views and their frame numbers are then read back to check digits, visibility and layout.
 * Preference writes through PrefsUtil are expected to reach the live panel at once, without an
 * idle.
 */
package style_7.animateddigitalclock_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import app.settings.DigitGrid;
import app.settings.DotView;
import util.PrefsUtil;
import widget.ClockPanel;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    Main main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    /**
     * Advances the main looper's clock by whole seconds and runs every task that falls due in that
     * span; 0 runs only what is already due.
     */
    public static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** The app starts into Main, whose panel ticks and moves its dots to each new digit. */
    @Test
    public void clockTicksAndGlidesToTheNextDigit() {
        ClockPanel panel = main.settingsPanel;
        assertTrue(((FrameLayout) main.findViewById(R.id.fl)).getChildCount() > 0);
        idle(1);
        // After one second the tick task has been posted again; removing it stops the real clock,
        // so from here on only the setTime calls below change the digits.
        assertTrue(main.handler.hasCallbacks(main.updateTask));
        main.handler.removeCallbacks(main.updateTask);
        DigitGrid minutes = panel.grids.get(ClockPanel.MINUTE_UNITS);
        // The placeholder font draws all digits alike: 2 and 3 get one dot each, in opposite corners.
        int[] two = minutes.patterns[2], three = minutes.patterns[3];
        Arrays.fill(two, 0);
        two[0] = 1;
        Arrays.fill(three, 0);
        three[three.length - 1] = 1;
        Calendar time = new GregorianCalendar(2026, 11, 15, 10, 41, 59);
        // Going from 10:41:59 to 10:42:00 changes the minute units from 1 to 2, so the grid's
        // frame, the digit it last moved to, reads 2.
        panel.setTime(time);
        time.add(Calendar.SECOND, 1);
        panel.setTime(time);
        assertEquals(2, minutes.frame);
        // One second lets the glide finish; a further setTime in the same minute keeps 2, whose
        // single dot sits in cell 0 at the grid's left edge.
        idle(1);
        time.add(Calendar.SECOND, 1);
        panel.setTime(time);
        assertEquals(1, minutes.dots.size());
        DotView dot = minutes.dots.get(0);
        assertEquals(minutes.offsetX, dot.getX(), 0f);
        // Adding a minute brings 3, whose only dot is in the last cell.
        time.add(Calendar.MINUTE, 1);
        panel.setTime(time);
        idle(1);
        // The same DotView is moved rather than replaced, ending at offsetX + (columns - 1) *
        // cellSize and offsetY + (rows - 1) * cellSize, the bottom-right cell.
        assertSame(dot, minutes.dots.get(0));
        assertEquals(minutes.offsetX + (minutes.columns - 1) * minutes.cellSize, dot.getX(), 0f);
        assertEquals(minutes.offsetY + (minutes.rows - 1) * minutes.cellSize, dot.getY(), 0f);
    }

    /** Without a leading zero the hour's tens hide at 0; the animated separator shows on odd seconds. */
    @Test
    public void leadingZeroAndSeparatorFollowTheTime() {
        ClockPanel panel = main.settingsPanel;
        // The flag is changed on the live settings object, not saved, so it acts only on this
        // panel's next setTime.
        main.settings.showLeadZero = false;
        // At 9:05:02 the hour's tens digit is 0 and is hidden, and the even second hides the
        // separator's dot.
        panel.setTime(new GregorianCalendar(2026, 11, 15, 9, 5, 2));
        assertEquals(android.view.View.INVISIBLE, panel.grids.get(ClockPanel.HOUR_TENS).dots.get(0).getVisibility());
        assertEquals(android.view.View.INVISIBLE, panel.grids.get(ClockPanel.SEPARATOR).dots.get(0).getVisibility());
        // At 10:05:03 the tens digit is 1 and shows, and the odd second shows the separator.
        panel.setTime(new GregorianCalendar(2026, 11, 15, 10, 5, 3));
        assertEquals(android.view.View.VISIBLE, panel.grids.get(ClockPanel.HOUR_TENS).dots.get(0).getVisibility());
        assertEquals(android.view.View.VISIBLE, panel.grids.get(ClockPanel.SEPARATOR).dots.get(0).getVisibility());
    }

    /** A saved setting rebuilds the panel (seconds), lays it out again (italic) or redraws (colour). */
    @Test
    public void savedSettingsRebuildOrRedrawThePanel() {
        int grids = main.settingsPanel.grids.size();
        // Turning seconds off removes two grids and gives Main a rebuilt panel, which is why the
        // panel is read again on the next line.
        PrefsUtil.getPrefs(main).edit().putBoolean("show_seconds", false).apply();
        assertEquals(grids - 2, main.settingsPanel.grids.size());
        ClockPanel panel = main.settingsPanel;
        // The x of the first grid's first dot, kept to compare with the italic layout.
        float x = panel.grids.get(0).dots.get(0).getX();
        // One apply carries both keys; the panel object stays the same, every grid's frame is
        // reset to -1, and the new background colour reaches iv_back without an idle.
        PrefsUtil.getPrefs(main).edit().putBoolean("is_italic", true).putInt("color_back", 0xFF112233).apply();
        assertSame(panel, main.settingsPanel);
        assertEquals(-1, panel.grids.get(0).frame);
        assertEquals(0xFF112233, ((ColorDrawable) ((ImageView) main.findViewById(R.id.iv_back)).getBackground()).getColor());
        // After a tick the grids hold a digit again, and with italic on the first dot is placed
        // further right than before.
        idle(1);
        assertNotEquals(-1, panel.grids.get(0).frame);
        assertTrue(panel.grids.get(0).dots.get(0).getX() > x);
        // Turning seconds back on rebuilds the panel with the original number of grids.
        PrefsUtil.getPrefs(main).edit().putBoolean("show_seconds", true).apply();
        assertEquals(grids, main.settingsPanel.grids.size());
    }

    /** Main's OK opens the preferences. */
    @Test
    public void okOpensThePreferences() {
        main.findViewById(R.id.ok).performClick();
        // The shadow records the started intent instead of launching it; getNextStartedActivity
        // takes it off the queue.
        assertEquals(PreferenceActivityMy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds one MotionEvent at the current uptime and passes it straight to the activity's
     * onTouchEvent, skipping the view tree.
     */
    public static void touch(android.app.Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The full-screen clock shows the panel; a tap leaves it open, a swipe closes it. */
    @Test
    public void fullScreenClosesOnASwipeOnly() {
        ActivityFullScreen full = Robolectric.buildActivity(ActivityFullScreen.class).setup().get();
        assertTrue(full.settingsPanel.grids.size() > 0);
        // tapTime is a static that outlives a test, so it is cleared before the first touch.
        PrefsUtil.tapTime = -1;
        // A down and an up one second apart, moved by 2 by 1 pixels, count as a tap and leave the
        // screen open.
        touch(full, MotionEvent.ACTION_DOWN, 100, 100);
        idle(1);
        touch(full, MotionEvent.ACTION_UP, 102, 101);
        assertFalse(full.isFinishing());
        idle(1);
        // A 150 pixel horizontal move between down and up finishes the activity.
        touch(full, MotionEvent.ACTION_DOWN, 100, 100);
        touch(full, MotionEvent.ACTION_UP, 250, 100);
        assertTrue(full.isFinishing());
    }

    /** A settings screen above another keeps its unsaved edit when it is recreated. */
    @Test
    public void unsavedEditSurvivesRecreation() {
        // The leading-zero box is cleared and the state is saved into the Bundle before the screen
        // is destroyed, without pressing OK.
        ActivityController<SetShow> first = Robolectric.buildActivity(SetShow.class).setup();
        ((CheckBox) first.get().findViewById(R.id.lead_zero)).setChecked(false);
        Bundle state = new Bundle();
        first.saveInstanceState(state).pause().stop().destroy();
        ActivityController<SetShow> second = Robolectric.buildActivity(SetShow.class);
        // Marking the new instance as not the task root places it above another screen, the case
        // the docstring describes.
        shadowOf(second.get()).setIsTaskRoot(false);
        // Restored from the Bundle, both the settings object and the checkbox keep the unchecked
        // value, while the stored preference still reads true because nothing was saved.
        second.setup(state);
        assertFalse(second.get().settings.showLeadZero);
        assertFalse(((CheckBox) second.get().findViewById(R.id.lead_zero)).isChecked());
        assertTrue(PrefsUtil.getPrefs(main).getBoolean("show_lead_zero", true));
    }
}
