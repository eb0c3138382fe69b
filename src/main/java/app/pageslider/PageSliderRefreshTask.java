/*
 * Wraps a call to the given slider view's updateSectionItems in a Runnable, so the refresh runs
 * only when the task itself is run.
 */
package app.pageslider;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class PageSliderRefreshTask implements Runnable {
    public final PageSliderView view;

    public PageSliderRefreshTask(PageSliderView callback) {
        this.view = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PageSliderView pageSliderView = this.view;
        pageSliderView.updateSectionItems();
    }
}
