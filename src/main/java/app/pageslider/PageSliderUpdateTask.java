/*
 * A Runnable that calls updateSectionTitle on the slider view it holds, letting the title update
 * be deferred until the task is run.
 */
package app.pageslider;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class PageSliderUpdateTask implements Runnable {
    public final PageSliderView view;

    public PageSliderUpdateTask(PageSliderView pageSliderView) {
        this.view = pageSliderView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PageSliderView pageSliderView = this.view;
        pageSliderView.updateSectionTitle();
    }
}
