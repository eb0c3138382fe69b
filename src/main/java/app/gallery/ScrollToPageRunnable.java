/*
 * Runnable that, when run, logs a view of the reader's current issue through the reader's
 * analytics object, reached via the render listener.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public final class ScrollToPageRunnable implements Runnable {
    public final NewspaperView.NewspaperRenderListener owner;

    public ScrollToPageRunnable(NewspaperView.NewspaperRenderListener newspaperRenderListener) {
        this.owner = newspaperRenderListener;
    }

    @Override
    public final void run() {
        NewspaperView newspaperView = this.owner.newspaperView;
        newspaperView.newsAnalytics.logIssueView(newspaperView.issue);
    }
}
