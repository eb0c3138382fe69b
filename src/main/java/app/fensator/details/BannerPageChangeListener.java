/*
 * Receives old and new page positions from ScrollPositionNotifier. When they differ, it records
 * the page path, starts the background cross-fade for positions 0 to 2, and moves the dot
 * indicator. For example, a swipe from 0 to 1 tracks ".../2" and fades to background 2.
 */
package app.fensator.details;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.DotPager;

import app.scroll.util.ScrollPositionNotifier;

import java.util.Objects;

public final class BannerPageChangeListener implements ScrollPositionNotifier.PositionListener {
    public final TrialDetailsFragment owner;
    public final DotPager pager;

    @Override // app.scroll.util.ScrollPositionNotifier.PositionListener
    public final void onPositionChanged(int i, int i2) {
        TrialDetailsFragment trialDetailsFragment = this.owner;
        DotPager dotPager = this.pager;
        Objects.requireNonNull(trialDetailsFragment);
        // Equal positions are ignored, so settling on the same page repeats neither tracking nor
        // animation.
        if (i != i2) {
            if (i2 == 0) {
                trialDetailsFragment.trackPage("/fensator/premiumvaluedetails/1");
                trialDetailsFragment.animateBannerBackground(i2, R.drawable.trial_banner_background_1);
            } else if (i2 == 1) {
                trialDetailsFragment.trackPage("/fensator/premiumvaluedetails/2");
                trialDetailsFragment.animateBannerBackground(i2, R.drawable.trial_banner_background_2);
            } else if (i2 == 2) {
                trialDetailsFragment.trackPage("/fensator/premiumvaluedetails/3");
                trialDetailsFragment.animateBannerBackground(i2, R.drawable.trial_banner_background_3);
            }
            // The dot moves for any new position, including one outside 0 to 2 that gets no
            // tracking or background.
            dotPager.setCurrentItem(i2);
        }
    }

    public BannerPageChangeListener(TrialDetailsFragment trialDetailsFragment, DotPager dotPager) {
        this.owner = trialDetailsFragment;
        this.pager = dotPager;
    }
}
