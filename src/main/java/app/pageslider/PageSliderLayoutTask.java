/*
 * A Runnable that calls updateSectionItems on the slider view it was given, so that call can be
 * deferred to whoever runs the task.
 */
package app.pageslider;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class PageSliderLayoutTask implements Runnable {
    public final PageSliderView view;

    public PageSliderLayoutTask(PageSliderView pageSliderView) {
        this.view = pageSliderView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PageSliderView pageSliderView = this.view;
        pageSliderView.updateSectionItems();
    }
}
