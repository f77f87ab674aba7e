/*
 * Preference whose row hosts an ad banner. Each time the row view is created, the view with id
 * yandex_view is passed to PrefsUtil.loadBanner, so the row's layout must contain that id.
 */
package style_7.animateddigitalclock_7;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import util.PrefsUtil;

public class PreferenceAdmob extends Preference {

    public PreferenceAdmob(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        PrefsUtil.loadBanner(view.findViewById(R.id.yandex_view));
        return view;
    }

}
