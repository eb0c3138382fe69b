/*
 * Delivers a selected position to the slider's listener later; the listener is read when the task
 * runs, and a null listener makes the task a no-op.
 */
package app.pageslider;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class PageSelectionTask implements Runnable {
    public final PageSliderView view;
    public final int position;

    public PageSelectionTask(PageSliderView pageSliderView, int position) {
        this.view = pageSliderView;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PageSliderView pageSliderView = this.view;
        int position = this.position;
        PageSliderView.PageSliderListener pageSliderListener = pageSliderView.listener;
        if (pageSliderListener != null) {
            pageSliderListener.onPageSelected(position);
        }
    }
}
