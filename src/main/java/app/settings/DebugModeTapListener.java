/*
 * Toggles a hidden debug flag when this preference is tapped three times quickly. Each tap's time
 * is added to the shared list and only the newest three are kept. When their span divided by three
 * is at most 2000 ms, the list is cleared, InformationFragment.isInitialized flips, the preference
 * is disabled and the activity is recreated.
 */
package app.settings;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import java.util.List;

import app.nav.Navigator;

public final class DebugModeTapListener implements Preference.OnPreferenceClickListener {
    public final List tapTimes;
    public final FragmentActivity context;

    public DebugModeTapListener(List tapTimes, FragmentActivity context) {
        this.tapTimes = tapTimes;
        this.context = context;
    }

    @Override
    public final boolean onPreferenceClick(Preference debugMode) {
        List tapTimes = this.tapTimes;
        FragmentActivity activity = this.context;
        boolean z = InformationFragment.isInitialized;
        tapTimes.add(System.currentTimeMillis());
        while (tapTimes.size() > 3) {
            tapTimes.remove(0);
        }
        if (tapTimes.size() >= 3) {
            float delta = (float) Math.abs(((Number) tapTimes.get(0)).longValue() - ((Number) tapTimes.get(tapTimes.size() - 1)).longValue());
            float f = (float) tapTimes.size();
            // For example, taps at 0, 2500 and 5400 ms give 5400 / 3 = 1800, which toggles the
            // flag; a span of 6300 ms gives 2100, which does not.
            if (delta * 1.0f / f <= 2000.0f) {
                tapTimes.clear();
                InformationFragment.isInitialized = !InformationFragment.isInitialized;
                debugMode.setEnabled(false);
                activity.recreate();
            }
        }
        return false;
    }
}
