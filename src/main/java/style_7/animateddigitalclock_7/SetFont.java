/*
 * Font picker that shows every font as a rendered sample of the time 3:47:50. A separate ClockFace
 * with its own settings draws the samples, so the options forced on it do not touch the activity's
 * settings, which the listeners edit and OK saves as "font_index" and "is_italic". Once the window
 * first gains focus, the list scrolls to the chosen font.
 */
package style_7.animateddigitalclock_7;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import java.util.Calendar;

import app.settings.BaseSettingsActivity;
import app.settings.ClockFace;
import app.settings.RadioCheckListener;
import app.settings.SettingsToggleListener;

import util.PrefsUtil;

public class SetFont extends BaseSettingsActivity {
    public final ClockFace fontRenderer = new ClockFace();

    @Override
    public final int getLayoutId() {
        return R.layout.set_font;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting from stored preferences keeps the user's other options in the samples, while
        // the leading zero and a dark grey marker are fixed so every sample looks alike.
        fontRenderer.settings.loadFromPreferences(this);
        fontRenderer.settings.showLeadZero = true;
        fontRenderer.settings.markerColor = 0xff404040;
        Canvas canvas = new Canvas();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 3);
        calendar.set(Calendar.MINUTE, 47);
        calendar.set(Calendar.SECOND, 50);
        int width = getResources().getDimensionPixelSize(R.dimen.font_preview_dx);
        int height = width / 3;
        RadioGroup radioGroup = findViewById(R.id.rg);
        // The count of 30 is fixed here, and child i previews font i, which lets
        // settings.fontIndex select the checked child.
        for (int i = 0; i < 30; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioGroup.addView(radioButton);
            fontRenderer.settings.fontIndex = i;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // prepare runs for each font because fontIndex was changed just before.
            fontRenderer.prepare(this, bitmap.getWidth(), bitmap.getHeight());
            canvas.setBitmap(bitmap);
            fontRenderer.drawTime(canvas, calendar);
            // The sample is copied at offset dx into a bitmap wider by width/8, leaving an empty
            // strip on the left; with width 240 that strip is 30 px. The narrower bitmap is then
            // recycled.
            int dx = width / 8;
            Bitmap shiftedBitmap = Bitmap.createBitmap(width + dx, height, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(shiftedBitmap);
            canvas.drawBitmap(bitmap, dx, 0.0f, null);
            bitmap.recycle();
            radioButton.setBackground(new BitmapDrawable(getResources(), shiftedBitmap));
        }
        ((RadioButton) radioGroup.getChildAt(settings.fontIndex)).setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this, 1));
        CheckBox italic = findViewById(R.id.italic);
        italic.setChecked(settings.italic);
        italic.setOnCheckedChangeListener(new SettingsToggleListener(this, 0));
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ScrollView scrollView = findViewById(R.id.sv);
            // The tag records that the scroll has happened, so later focus gains do not jump back;
            // by the first focus the children normally have their layout positions, so getBottom
            // is meaningful.
            if (scrollView.getTag() == null) {
                scrollView.setTag(true);
                RadioGroup radioGroup = findViewById(R.id.rg);
                scrollView.scrollTo(0, radioGroup.getChildAt(settings.fontIndex).getBottom());
            }
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.ok) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putInt("font_index", settings.fontIndex);
            editor.putBoolean("is_italic", settings.italic);
            editor.apply();
            PrefsUtil.notifyChanged(this);
            finish();
        }
    }
}
