/*
 * Provides the shared base for the settings screens. onCreate loads AppSettings from preferences,
 * then overwrites its fields from saved instance state when that state exists and the activity is
 * not its task's root. updateTask is posted to the handler while the screen is active and removed
 * when it is not. In multi-window mode this is tied to start and stop, otherwise to resume and
 * pause. Touches double-tap to speak the time, and when trackingTouch is set, a swipe closes the
 * screen.
 */
package app.settings;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import widget.ClockPanel;

import style_7.animateddigitalclock_7.R;

public abstract class BaseSettingsActivity extends androidx.activity.ComponentActivity {
    public final Handler handler = new Handler();
    public final AppSettings settings = new AppSettings();
    public ClockPanel settingsPanel;
    /**
     * Only one lifecycle pair posts and removes this task, chosen by isMultiWindowActive, so it is
     * never posted twice.
     */
    public final tasks.ReinitTask updateTask = new tasks.ReinitTask(11, this);
    public int pendingIndex;
    public int selectedIndex;
    /**
     * When true, an ACTION_DOWN then ACTION_UP that moves farther than the double-tap slop
     * finishes the activity.
     */
    public boolean trackingTouch;

    /**
     * The SDK check comes first because isInMultiWindowMode does not exist below API N.
     */
    public final boolean isMultiWindowActive() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
    }

    public final void updateBackgroundImage() {
        ImageView imageView = findViewById(R.id.iv_back);
        if (imageView != null) {
            // ImageView ignores a setImageURI call whose URI equals the current one, so switching
            // to another URI first forces the file to be read again. If no file exists, only the
            // background colour shows.
            imageView.setImageURI(Uri.parse(""));
            imageView.setBackgroundColor(settings.backColor);
            File backgroundFile = util.PrefsUtil.getBackgroundFile(this);
            if (backgroundFile.exists()) {
                imageView.setImageURI(Uri.fromFile(backgroundFile));
                imageView.invalidate();
            }
        }
    }

    public final void initPanel() {
        FrameLayout frameLayout = findViewById(R.id.fl);
        // Forces left-to-right so the clock's layout is not mirrored under right-to-left locales.
        frameLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // Old panel views are removed before a new ClockPanel is built, so repeated calls, as on a
        // font change, do not stack panels.
        frameLayout.removeAllViews();
        settingsPanel = new ClockPanel(frameLayout, settings);
    }

    /**
     * Redraws each child of the panel container after a setting changes in place without
     * rebuilding the panel.
     */
    public final void invalidateChildren() {
        ViewGroup viewGroup = findViewById(R.id.fl);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).invalidate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Preferences are loaded first, so the restore below overrides them. A key absent from the
        // bundle sets its field to false, 0, 0f or null.
        settings.loadFromPreferences(this);
        if (!isTaskRoot()) {
            if (savedInstanceState != null) {
                try {
                    // Field names are the bundle keys, the same ones onSaveInstanceState writes.
                    // Static fields such as is24HourFormat are skipped. Only boolean, int, float and
                    // String fields are restored.
                    for (Field field : settings.getClass().getDeclaredFields()) {
                        if ((field.getModifiers() & Modifier.STATIC) == Modifier.STATIC) {
                            continue;
                        }
                        String n = field.getName();
                        if (field.getType() == boolean.class) {
                            field.setBoolean(settings, savedInstanceState.getBoolean(n));
                        } else if (field.getType() == int.class) {
                            field.setInt(settings, savedInstanceState.getInt(n));
                        } else if (field.getType() == float.class) {
                            field.setFloat(settings, savedInstanceState.getFloat(n));
                        } else if (field.getType() == String.class) {
                            field.set(settings, savedInstanceState.getString(n));
                        }
                    }
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // This runs after any restore, so the background uses the restored backColor.
        updateBackgroundImage();
        findViewById(R.id.fl_dummy).addOnLayoutChangeListener(new LayoutChangeHandler(this, 0));
    }

    public abstract int getLayoutId();

    @Override
    public final void onPause() {
        super.onPause();
        if (!isMultiWindowActive()) {
            handler.removeCallbacks(updateTask);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!isMultiWindowActive()) {
            handler.post(updateTask);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            for (Field field : settings.getClass().getDeclaredFields()) {
                if ((field.getModifiers() & Modifier.STATIC) == Modifier.STATIC) {
                    continue;
                }
                String n = field.getName();
                if (field.getType() == boolean.class) {
                    outState.putBoolean(n, field.getBoolean(settings));
                } else if (field.getType() == int.class) {
                    outState.putInt(n, field.getInt(settings));
                } else if (field.getType() == float.class) {
                    outState.putFloat(n, field.getFloat(settings));
                } else if (field.getType() == String.class) {
                    outState.putString(n, (String) field.get(settings));
                }
            }
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (isMultiWindowActive()) {
            handler.post(updateTask);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (isMultiWindowActive()) {
            handler.removeCallbacks(updateTask);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (util.PrefsUtil.isDoubleTap(this, event)) {
            if (settings.ttsDoubleTap) {
                util.PrefsUtil.speakTime();
            }
        } else if (trackingTouch) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The down position is stored in static PrefsUtil fields and read back on
                    // ACTION_UP.
                    util.PrefsUtil.touchDownX = event.getX();
                    util.PrefsUtil.touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    final float deltaX = event.getX() - util.PrefsUtil.touchDownX;
                    final float deltaY = event.getY() - util.PrefsUtil.touchDownY;
                    final int touchSlop = ViewConfiguration.get(this).getScaledDoubleTapSlop();
                    // For example, with a slop of 100 px, a move of 150 px in either axis closes
                    // the screen, while 80 px in both does not.
                    if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
