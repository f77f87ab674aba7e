/*
 * Screen for the marker style: three toggle buttons act as one choice of markerType, and
 * checkboxes for border and 3D pass changes to MarkerToggleListener. OK stores "marker_type",
 * "marker_is_border" and "marker_is_3D", notifies and closes.
 */
package style_7.animateddigitalclock_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import app.settings.BaseSettingsActivity;
import app.settings.MarkerToggleListener;

import text.ResourceNames;

import util.PrefsUtil;

public class SetMarker extends BaseSettingsActivity {
    @Override
    public final int getLayoutId() {
        return R.layout.set_marker;
    }

    /**
     * Toggle ids are found by a resource name built from "type" and the index, so the layout must
     * define one id for each index 0 to 2; only the toggle matching markerType ends up checked.
     */
    public final void updateMarkerToggles() {
        for (int i = 0; i < 3; i++) {
            ToggleButton toggleButton = findViewById(getResources().getIdentifier(ResourceNames.indexedName("type", i), "id", getPackageName()));
            toggleButton.setChecked(settings.markerType == i);
        }
        invalidateChildren();
    }

    /**
     * A ToggleButton flips itself on click, so updateMarkerToggles is called afterwards to restore
     * exactly one checked toggle; pressing the active one leaves it checked. A view matching no
     * index leaves markerType unchanged.
     */
    public void onClickToggle(View view) {
        for (int i = 0; i < 3; i++) {
            if (view.getId() == getResources().getIdentifier(ResourceNames.indexedName("type", i), "id", getPackageName())) {
                settings.markerType = i;
            }
        }
        updateMarkerToggles();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.ok) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putInt("marker_type", settings.markerType);
            editor.putBoolean("marker_is_border", settings.markerBorder);
            editor.putBoolean("marker_is_3D", settings.markerIs3D);
            editor.apply();
            PrefsUtil.notifyChanged(this);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateMarkerToggles();
        CheckBox borderCheckBox = findViewById(R.id.marker_is_border);
        borderCheckBox.setChecked(settings.markerBorder);
        borderCheckBox.setOnCheckedChangeListener(new MarkerToggleListener(this, 0));
        CheckBox markerIs3DCheckBox = findViewById(R.id.three_d);
        markerIs3DCheckBox.setChecked(settings.markerIs3D);
        markerIs3DCheckBox.setOnCheckedChangeListener(new MarkerToggleListener(this, 1));
    }
}
