/*
 * Runs Robolectric tests of the preferences list and of each settings screen opened from it.
 * open() builds a screen through setup(), and click() presses a view by id. Each test changes
 * controls and checks that the screen's preview panel or settings object follows at once. It then
 * presses OK and reads the shared preferences, which are written only on OK or, for some screens,
 * on each change. Colour dialogs need the main looper idled, and SetImage's OK finishes only after
 * a delay that finish() polls for.
 */
package style_7.animateddigitalclock_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.Preference;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.settings.ColorPickerDialogFragment;
import app.settings.DigitGrid;
import util.PrefsUtil;
import widget.ClockPanel;

/** The preferences list and the setting screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Read through the same PrefsUtil helper the screens use, so the tests see exactly what the
     * screens save.
     */
    final SharedPreferences prefs = PrefsUtil.getPrefs(RuntimeEnvironment.getApplication());

    /**
     * Runs the activity through create, start, resume and visible, and returns the instance.
     */
    public static <T extends android.app.Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Clicks the view directly; a missing id gives a null view and throws.
     */
    public static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void preferencesListOpensEveryScreen() {
        PreferenceActivityMy preferences = open(PreferenceActivityMy.class);
        ListView list = preferences.getListView();
        // The list's first eight rows map in order to these screens; each click queues one intent,
        // which is consumed before the next click.
        Class<?>[] screens = {SetFont.class, SetColor.class, SetMarker.class, SetShow.class, SetAnimation.class, SetImage.class, SetTimeToSpeech.class, UpgradeToPRO.class};
        for (int i = 0; i < screens.length; i++) {
            shadowOf(list).performItemClick(i);
            assertEquals(screens[i].getName(), shadowOf(preferences).getNextStartedActivity().getComponent().getClassName());
        }
        // The more_app row carries a view intent to the developer's store page, while
        // more_apps_plus is only checked by its title.
        Preference more = preferences.findPreference("more_app");
        assertEquals("https://play.google.com/store/apps/developer?id=Example-Dev", more.getIntent().getDataString());
        assertEquals("More apps +", preferences.findPreference("more_apps_plus").getTitle().toString());
        // The adapter's last row is the banner; building its view loads the ad with the demo unit
        // id.
        View banner = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        BannerAdView ad = banner.findViewById(R.id.yandex_view);
        assertTrue(ad.loaded);
        assertEquals("demo-banner-yandex", ad.adUnitId);
        // The action bar's home item finishes the list.
        shadowOf(preferences).clickMenuItem(android.R.id.home);
        assertTrue(preferences.isFinishing());
    }

    @Test
    public void fontPreviewsPickItalicAndSave() {
        SetFont font = open(SetFont.class);
        RadioGroup group = font.findViewById(R.id.rg);
        // One radio button per font, 30 in all.
        assertEquals(30, group.getChildCount());
        // Each button's background is a rendered preview bitmap, checked here at its centre pixel.
        Bitmap preview = ((BitmapDrawable) group.getChildAt(0).getBackground()).getBitmap();
        assertEquals(0xff404040, preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 2));
        ScrollView scroll = font.findViewById(R.id.sv);
        // The scroll offset is set only once the window gains focus, and it equals the bottom edge
        // of child 3.
        font.onWindowFocusChanged(true);
        assertEquals(group.getChildAt(3).getBottom(), scroll.getScrollY());
        ((RadioButton) group.getChildAt(7)).setChecked(true);
        // Checking button 7 updates the preview panel's own settings at once, before anything is
        // saved.
        assertEquals(7, font.settingsPanel.face.settings.fontIndex);
        ((CheckBox) font.findViewById(R.id.italic)).setChecked(true);
        // Turning italic on resets every grid's frame to -1, the same reset MainTest sees after a
        // saved italic change.
        for (DigitGrid grid : font.settingsPanel.grids) assertEquals(-1, grid.frame);
        // OK saves the font index and the italic flag, then finishes the screen.
        click(font, R.id.ok);
        assertEquals(7, prefs.getInt("font_index", 0));
        assertTrue(prefs.getBoolean("is_italic", false));
        assertTrue(font.isFinishing());
    }

    /**
     * Presses a colour button and idles one second so the dialog fragment's commit runs, then
     * looks it up by its "color" tag; if no fragment was added the result is null.
     */
    public static ColorPickerDialogFragment openColorDialog(SetColor color, int button) {
        click(color, button);
        MainTest.idle(1);
        return (ColorPickerDialogFragment) color.getFragmentManager().findFragmentByTag("color");
    }

    @Test
    public void colourDialogPresetSetsTheBackground() {
        SetColor color = open(SetColor.class);
        ColorPickerDialogFragment dialog = openColorDialog(color, R.id.color_back);
        ((ViewGroup) dialog.contentView.findViewById(R.id.preset)).getChildAt(8).performClick();
        MainTest.idle(1);
        assertEquals(0xFF0000FF, dialog.currentColor());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainTest.idle(1);
        assertEquals(0xFF0000FF, ((ColorDrawable) color.findViewById(R.id.iv_back).getBackground()).getColor());
        // OK saves the background and also writes marker_color, even though it was never touched.
        click(color, R.id.ok);
        assertEquals(0xFF0000FF, prefs.getInt("color_back", 0));
        assertEquals(0xFF00FF00, prefs.getInt("marker_color", 0));
    }

    @Test
    public void colourDialogKeepsAnUnconfirmedColourWhenRecreated() {
        ActivityController<SetColor> controller = Robolectric.buildActivity(SetColor.class).setup();
        // Red is moved to 200 (0xC8) without confirming; recreating the activity restores the
        // fragment with that edit, so the marker colour 0xFF00FF00 becomes 0xFFC8FF00.
        openColorDialog(controller.get(), R.id.color_marker).redBar.setProgress(200);
        controller.recreate();
        MainTest.idle(1);
        ColorPickerDialogFragment dialog = (ColorPickerDialogFragment) controller.get().getFragmentManager().findFragmentByTag("color");
        assertEquals(0xFFC8FF00, dialog.currentColor());
    }

    @Test
    public void markerTogglesActAsOneGroup() {
        SetMarker marker = open(SetMarker.class);
        // Pressing type2 selects it and unchecks type1.
        click(marker, R.id.type2);
        assertEquals(2, marker.settings.markerType);
        assertFalse(((ToggleButton) marker.findViewById(R.id.type1)).isChecked());
        // Pressing the toggle that is already checked leaves it checked instead of clearing the
        // group.
        click(marker, R.id.type2);
        assertTrue(((ToggleButton) marker.findViewById(R.id.type2)).isChecked());
        ((CheckBox) marker.findViewById(R.id.marker_is_border)).setChecked(true);
        ((CheckBox) marker.findViewById(R.id.three_d)).setChecked(false);
        // OK saves the type along with both check boxes.
        click(marker, R.id.ok);
        assertEquals(2, prefs.getInt("marker_type", 0));
        assertTrue(prefs.getBoolean("marker_is_border", false));
        assertFalse(prefs.getBoolean("marker_is_3D", true));
    }

    @Test
    public void showFlagsSaveAndAmPmHidesIn24Hours() {
        // The system 12/24 setting is written as 24 before the screen opens, so the AM/PM box is
        // gone.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        SetShow show = open(SetShow.class);
        assertEquals(View.GONE, show.findViewById(R.id.am_pm).getVisibility());
        // The preview clock follows the setting changed since the app started: 15 o'clock reads 15.
        show.settingsPanel.setTime(new GregorianCalendar(2026, 11, 15, 15, 5, 0));
        assertEquals(1, show.settingsPanel.grids.get(ClockPanel.HOUR_TENS).frame);
        int grids = show.settingsPanel.grids.size();
        ((CheckBox) show.findViewById(R.id.seconds)).setChecked(false);
        assertEquals(grids - 2, show.settingsPanel.grids.size());
        ((CheckBox) show.findViewById(R.id.animated_delimiter)).setChecked(false);
        ((CheckBox) show.findViewById(R.id.lead_zero)).setChecked(false);
        // OK writes every flag, including show_am_pm, which reads true even though its box is
        // hidden.
        click(show, R.id.ok);
        assertFalse(prefs.getBoolean("show_seconds", true));
        assertFalse(prefs.getBoolean("show_animated_delimiter", true));
        assertFalse(prefs.getBoolean("show_lead_zero", true));
        assertTrue(prefs.getBoolean("show_am_pm", false));
    }

    @Test
    public void animationTimeIsSavedAndBackLeavesItAsItWas() {
        SetAnimation animation = open(SetAnimation.class);
        RadioGroup group = animation.findViewById(R.id.rg);
        ((RadioButton) group.getChildAt(4)).setChecked(true);
        // Back leaves without writing anything, so the key stays absent.
        animation.onBackPressed();
        assertFalse(prefs.contains("animation_time_index"));
        animation = open(SetAnimation.class);
        group = animation.findViewById(R.id.rg);
        ((RadioButton) group.getChildAt(4)).setChecked(true);
        // A fresh screen with the same choice followed by OK stores index 4.
        click(animation, R.id.ok);
        assertEquals(4, prefs.getInt("animation_time_index", 0));
    }

    @Test
    public void speechSwitchesAreSaved() {
        SetTimeToSpeech speech = open(SetTimeToSpeech.class);
        ((CompoundButton) speech.findViewById(R.id.tts_double_tap)).setChecked(false);
        ((CompoundButton) speech.findViewById(R.id.tts_high_volume)).setChecked(false);
        // OK saves both switches and finishes the screen.
        click(speech, R.id.ok);
        assertFalse(prefs.getBoolean("tts_double_tap", true));
        assertFalse(prefs.getBoolean("tts_high_sound_volume", true));
        assertTrue(speech.isFinishing());
    }

    /**
     * Polls up to 100 times, sleeping 20 ms of real time and then running due looper tasks, which
     * gives SetImage about two seconds to finish; if it never does, the method returns without
     * error.
     */
    public static void finish(SetImage image) throws InterruptedException {
        for (int i = 0; i < 100 && !image.isFinishing(); i++) {
            Thread.sleep(20);
            MainTest.idle(0);
        }
    }

    @Test
    public void pickedPictureIsSavedAndShownAndResetRemovesIt() throws Exception {
        // A 4 by 2 opaque red PNG is written to the cache dir so the picker result can point at
        // it.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        try (FileOutputStream stream = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        SetImage image = open(SetImage.class);
        click(image, R.id.select);
        Intent picker = shadowOf(image).getNextStartedActivityForResult().intent;
        // Select opens the system photo picker for a result.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.getAction());
        // A cancelled pick leaves the label null.
        shadowOf(image).receiveResult(picker, SetImage.RESULT_CANCELED, null);
        assertNull(image.settings.label);
        // A result carrying the file URI decodes the image and shows it in iv_back.
        shadowOf(image).receiveResult(picker, SetImage.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(0xFFFF0000, ((BitmapDrawable) ((ImageView) image.findViewById(R.id.iv_back)).getDrawable()).getBitmap().getPixel(1, 1));
        // OK writes the picture to the background file; pixel (3,1) is the last column, so the
        // full width was kept.
        click(image, R.id.ok);
        finish(image);
        File background = PrefsUtil.getBackgroundFile(image);
        assertEquals(0xFFFF0000, BitmapFactory.decodeFile(background.getPath()).getPixel(3, 1));
        // A newly opened Main loads that file as its background drawable.
        assertNotNull(((ImageView) open(Main.class).findViewById(R.id.iv_back)).getDrawable());
        // Reopening SetImage loads the saved image; reset followed by OK deletes the file.
        image = open(SetImage.class);
        assertNotNull(image.image);
        click(image, R.id.reset);
        click(image, R.id.ok);
        finish(image);
        assertFalse(background.exists());
    }
}
