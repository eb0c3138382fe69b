/*
 * Page slider callbacks sent to the reader activity, which is fetched from readerTarget on each
 * call: a selected page is made visible, and visibility changes adjust auto-hide, chrome and the
 * toolbar.
 */
package app.reader;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class PageSliderListener implements PageSliderView.PageSliderListener {
    public final DocumentReaderActivity.ReaderTarget readerTarget;

    public PageSliderListener(DocumentReaderActivity.ReaderTarget readerTarget2) {
        this.readerTarget = readerTarget2;
    }

    @Override
    public void onPageSelected(int page) {
        DocumentReaderActivity.ensurePageVisible(this.readerTarget.getActivity(), page);
    }

    @Override
    public void onSliderVisibilityChanged(boolean visible) {
        if (visible) {
            // Showing the slider turns auto-hide off; hiding it does not turn auto-hide back on
            // but forces the chrome visible.
            this.readerTarget.getActivity().autoHideEnabled = false;
        } else {
            this.readerTarget.getActivity().setChromeVisible(true);
        }
        // The toolbar layout is refreshed after either branch.
        this.readerTarget.getActivity().updateToolbarLayout();
    }
}
