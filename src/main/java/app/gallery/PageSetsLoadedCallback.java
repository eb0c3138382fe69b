package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * Runs once the page sets have arrived: the current page is rendered again, keeping its
 * zoom and scroll, so that it shows them.
 */
public final class PageSetsLoadedCallback implements Runnable {
    public final NewspaperView view;

    public PageSetsLoadedCallback(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void run() {
        NewspaperView.restoreRenderState(this.view);
    }
}
