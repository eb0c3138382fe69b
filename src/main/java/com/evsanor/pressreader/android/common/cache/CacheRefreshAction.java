package com.evsanor.pressreader.android.common.cache;

import app.issue.download.MyLibraryCatalog;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Brings the library cache up to date at start: the items are read from the database (once, on
 * first access), then the services are checked for new issues.
 */
public final class CacheRefreshAction implements CompletableOnSubscribe {
    public final MyLibraryCatalog catalog;
    public final boolean background;

    public CacheRefreshAction(MyLibraryCatalog catalog, boolean background) {
        this.catalog = catalog;
        this.background = background;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        catalog.getItems();
        catalog.checkForNewIssues(background);
        emitter.onComplete();
    }
}
