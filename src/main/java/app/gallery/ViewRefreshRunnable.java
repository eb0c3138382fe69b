/*
 * Runnable that calls the newspaper view's updateWebViewerLayout when run, so the layout update
 * can be posted or scheduled as a task.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public final class ViewRefreshRunnable implements Runnable {
    public final NewspaperView view;

    @Override
    public final void run() {
        NewspaperView newspaperView = this.view;
        String str = NewspaperView.handoffArticleId;
        newspaperView.updateWebViewerLayout();
    }

    public ViewRefreshRunnable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }
}
