/*
 * Runnable that refreshes the reader's page sliders, doing nothing once the activity is finishing
 * or has no render view.
 */
package app.reader;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class ReaderRefreshTask implements Runnable {
    public final DocumentReaderActivity activity;

    public ReaderRefreshTask(DocumentReaderActivity documentReaderActivity) {
        this.activity = documentReaderActivity;
    }

    @Override
    public final void run() {
        // The fields are read when the task runs, not when it is created, so it sees the
        // activity's state at that time.
        if (!this.activity.isFinishing() && this.activity.renderView != null) {
            PageSliderView pageSlider = this.activity.pageSlider;
            if (pageSlider != null) {
                if (pageSlider != null) {
                    pageSlider.refreshPageSlider();
                }
                // The compact slider is reached only inside the pageSlider check, so when
                // pageSlider is null neither slider is refreshed.
                PageSliderView pageSliderCompact = this.activity.pageSliderCompact;
                if (pageSliderCompact != null) {
                    if (pageSliderCompact != null) {
                        pageSliderCompact.refreshPageSlider();
                    }
                }
            }
        }
    }
}
