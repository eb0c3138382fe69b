package app.client.mobile.base.ui;

import com.evsanor.pressreader.android.view.PagesView;

import app.client.mobile.base.ui.avatar.contract.PagesHost;

/**
 * Runnable that gives the pages view an adapter over the pages' thumbnail URLs, then sets its
 * reading direction.
 */
public final class PagesUpdateRunnable implements Runnable {
    public final PagesView pagesView;
    public final PagesHost.PagesInfo pagesInfo;

    public PagesUpdateRunnable(PagesView pagesView, PagesHost.PagesInfo pagesInfo) {
        this.pagesView = pagesView;
        this.pagesInfo = pagesInfo;
    }

    @Override
    public final void run() {
        // The adapter is set first, as PagesAdapterSetter does for a local library item.
        pagesView.setAdapter(pagesView.new UrlPagesAdapter(pagesInfo.urls));
        pagesView.setReversed(pagesInfo.rtl);
    }
}
