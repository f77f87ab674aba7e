/*
 * Preference screen built from XML, with store-specific links to the developer's other apps and Up
 * navigation in the action bar. The market_kind resource chooses the "more apps" link. A second
 * "more apps +" entry is kept only for Google Play (kind 0) and is removed from its category
 * otherwise.
 */
package style_7.animateddigitalclock_7;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.Menu;
import android.view.MenuItem;

public class PreferenceActivityMy extends PreferenceActivity {

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything keeps the options menu empty, while Up is
        // still handled below.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preference_parent);
        addPreferencesFromResource(R.xml.preferences);

        // Ad.
        String more_app;
        // The default branch comes before case 0 but still covers only the unlisted values, so
        // kind 2 or any unknown value gets the Huawei link.
        switch (getResources().getInteger(R.integer.market_kind)) {
            case 1: // Samsung Galaxy Apps
                more_app = "samsungapps://SellerDetail/SELLER_ID";
                break;
            case 3: // RuStore
                more_app = "rustore://apps.rustore.ru/developer/DEVELOPER_ID";
                break;
            default: // Huawei App Gallery
                // The Huawei link embeds the app_gallery_id string resource.
                more_app = "https://appgallery.huawei.com/tab/appdetailCommon%7CC" + getString(R.string.app_gallery_id) + "%7Cautomore%7Cdoublecolumncardwithstar%7C903547";
                break;
            case 0: // Google Play
                more_app = "https://play.google.com/store/apps/developer?id=Example-Dev";
                break;
        }

        Preference more = findPreference("more_app");
        if (more_app.length() == 0) {
            more.setEnabled(false);
        } else {
            // Tapping the preference then opens the link in whatever app handles it.
            more.setIntent(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(more_app)));
        }

        more = findPreference("more_apps_plus");
        String link = null;
        // Only Google Play (kind 0) gets a second developer link.
        if (getResources().getInteger(R.integer.market_kind) == 0)
            link = "https://play.google.com/store/apps/developer?id=ExampleDev.example";
        if (link != null) {
            more.setTitle(getString(R.string.more_app) + " +");
            more.setIntent(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link)));
        } else {
            ((PreferenceCategory)findPreference("ads_bottom")).removePreference(more);
        }

        ActionBar actionBar = getActionBar();
        // Shows the Up arrow, whose click is handled by the home case in onOptionsItemSelected.
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

}
