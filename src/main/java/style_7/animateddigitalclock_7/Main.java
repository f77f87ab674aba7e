/*
 * Settings screen activity whose menu opens the full-screen clock, the picture-in-picture mini
 * clock, live wallpaper selection, floating clock setup, sharing and rating. At creation it
 * snapshots the font index, seconds, italic and AM/PM settings. On each shared-preference change
 * it reloads the settings and compares them with that snapshot, then either rebuilds the panel or
 * only redraws it. The preference listener is registered in onCreate and unregistered in
 * onDestroy. Request code 1 ties the wallpaper picker to onActivityResult.
 */
package style_7.animateddigitalclock_7;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Rational;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import compat.PipCompat;

import app.settings.BaseSettingsActivity;
import app.settings.DialogActionListener;
import app.settings.DigitGrid;

import util.PrefsUtil;

public class Main extends BaseSettingsActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * These hold the last applied values of the settings that require more than a redraw, so
     * changes to them can be detected.
     */
    public int savedFontIndex;
    public boolean savedShowSeconds;
    public boolean savedItalic;
    public boolean savedShowAmPm;


    @Override
    public final int getLayoutId() {
        return R.layout.main;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.full_screen:
                startActivity(new Intent(this, ActivityFullScreen.class));
                break;
            case R.id.mini_clock:
                // Picture-in-picture needs API 26; older devices only get a toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AppOpsManager appOps = (AppOpsManager)getSystemService(Context.APP_OPS_SERVICE);
                    // If the user has disabled picture-in-picture for this app, a dialog is shown
                    // instead of entering it. Its Yes button is handled by DialogActionListener
                    // with code 1.
                    if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.mini_clock)
                                .setMessage(R.string.enable_pip)
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogActionListener(1, this))
                                .setNegativeButton(android.R.string.no, null)
                                .show();
                    } else {
                        // A 2:1 aspect ratio makes the mini clock window twice as wide as it is
                        // tall.
                        PipCompat.enterPictureInPicture(this, PipCompat.newParamsBuilder().setAspectRatio(new Rational(2, 1)).build());
                    }
                } else {
                    Toast.makeText(this, "Android 8+", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.set_as_wallpaper:
                // When live wallpapers are unsupported, or both intents below fail, control
                // reaches the toast after this block. Each successful start breaks out before it.
                if (ApplicationMy.liveWallpaperSupported) {
                    try {
                        // First try to preview WallpaperServiceGL directly. If no activity handles
                        // that, fall back to the generic live wallpaper chooser.
                        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(this, WallpaperServiceGL.class));
                        // Request code 1 is matched in onActivityResult.
                        startActivityForResult(intent, 1);
                        break;
                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), 1);
                            break;
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                }
                Toast.makeText(this, R.string.not_supported, Toast.LENGTH_LONG).show();
                break;
            case R.id.set_floating:
                startActivity(new Intent(this, SetTopmost.class));
                break;
            case R.id.share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String url = "https://play.google.com/store/apps/details?id=";
                // The market_kind resource picks the store link. Any value other than 1 to 3 keeps
                // the Play URL. The shared text is the app name, a newline, then the URL followed
                // by the package name.
                switch (getResources().getInteger(R.integer.market_kind)) {
                    case 1: // Samsung Galaxy Apps
                        url = "https://galaxystore.samsung.com/detail/";
                        break;
                    case 2: // Huawei App Gallery
                        url = "https://appgallery.huawei.com/#/app/";
                        break;
                    case 3: // RuStore
                        url = "https://apps.rustore.ru/app/";
                        break;
                }
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n" + url + getPackageName());
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
                break;
            case R.id.rate_us:
                // The intent variable declared in the share case belongs to the whole switch, so
                // it is reused here and always assigned before use. Unknown market_kind values
                // fall back to the Play web page.
                switch (getResources().getInteger(R.integer.market_kind)) {
                    case 1: // Samsung Galaxy Apps
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("samsungapps://ProductDetail/" + getPackageName()));
                        break;
                    case 2: // Huawei App Gallery
                        intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                        intent.setPackage("com.huawei.appmarket");
                        intent.putExtra("APP_PACKAGENAME", getPackageName());
                        break;
                    case 3: // RuStore
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rustore://apps.rustore.ru/app/" + getPackageName()));
                        break;
                    default:
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        break;
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(this, ":(", Toast.LENGTH_LONG).show();
                }
                break;
        }

        // true is returned for every item, including ids not handled above.
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1, the wallpaper picker, counts as the
        // wallpaper being applied.
        if (resultCode == RESULT_OK && requestCode == 1) {
            PrefsUtil.onWallpaperApplied(this);
        }
    }

    /**
     * Opens the preference screen only for the view with id ok; clicks on other views are ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.ok) startActivity(new Intent(this, PreferenceActivityMy.class));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The transparent theme is set before super.onCreate so it is in place before any view is
        // inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInPictureInPictureMode()) setTheme(R.style.ThemeTransparent);
        }
        super.onCreate(savedInstanceState);

        // This snapshot is the baseline that onSharedPreferenceChanged compares against.
        savedFontIndex = settings.fontIndex;
        savedShowSeconds = settings.showSeconds;
        savedItalic = settings.italic;
        savedShowAmPm = settings.showAmPm;

        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        // In picture-in-picture, the action bar and the ok button are hidden so that only the
        // clock shows. INVISIBLE keeps the button's layout space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInPictureInPictureMode()) {
                ActionBar actionBar = getActionBar();
                if (actionBar != null) actionBar.hide();
                findViewById(R.id.ok).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so no change callback
        // reaches a destroyed activity.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes arriving before the settings panel exists are ignored.
        if (settingsPanel == null) return;

        settings.loadFromPreferences(this);
        updateBackgroundImage();

        boolean italic = settings.italic;
        // An italic change alone does not rebuild the panel; it only resets each grid's frame.
        // Control still continues to the rebuild-or-redraw choice below.
        if (savedItalic != italic) {
            savedItalic = italic;
            for (DigitGrid grid : settingsPanel.grids) grid.frame = -1;
        }

        // A change to the font, seconds or AM/PM setting rebuilds the panel, and the snapshot is
        // updated first so later changes compare against the new values. For example, turning
        // showSeconds on calls initPanel, while any other key only redraws.
        if (savedFontIndex != settings.fontIndex || savedShowSeconds != settings.showSeconds || savedShowAmPm != settings.showAmPm) {
            savedFontIndex = settings.fontIndex;
            savedShowSeconds = settings.showSeconds;
            savedShowAmPm = settings.showAmPm;
            initPanel();

        } else {
            invalidateChildren();
        }
    }

}
