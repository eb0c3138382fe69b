/*
 * Runnable that refreshes the NewspaperView's page slider and then its compact page slider. It
 * does nothing once the activity is finishing or has no render view.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class HidePageSlidersTask implements Runnable {
    public final NewspaperView owner;

    @Override
    public final void run() {
        NewspaperView newspaperView = this.owner;
        if (newspaperView.isFinishing() || newspaperView.renderView == null) {
            return;
        }
        PageSliderView pageSliderView = newspaperView.pageSlider;
        // The compact slider is refreshed only when the main slider exists; with no main slider,
        // neither one is touched.
        if (pageSliderView != null) {
            pageSliderView.refreshPageSlider();
            PageSliderView pageSliderView2 = newspaperView.compactPageSlider;
            if (pageSliderView2 != null) {
                pageSliderView2.refreshPageSlider();
            }
        }
    }

    public HidePageSlidersTask(NewspaperView owner) {
        this.owner = owner;
    }
}
