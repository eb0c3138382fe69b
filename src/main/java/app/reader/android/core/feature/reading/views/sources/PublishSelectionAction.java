/*
 * Posts bus events that describe a finished page set save, choosing them from the saved
 * collections and the source's page set, and always ends with a PageGroupStub event.
 */
package app.reader.android.core.feature.reading.views.sources;

import app.feed.selection.PageGroupStub;
import app.feed.selection.PageSetCollections;
import app.feed.selection.PageSetHolder;
import app.feed.selection.PageSetWrapper;
import app.rx.RxBus;

import java.util.Set;

import io.reactivex.functions.Action;

public final class PublishSelectionAction implements Action {

    public final PageSetCollectionSource source;
    public final Set collections;
    public final Set ids;

    public PublishSelectionAction(PageSetCollectionSource source, Set collections, Set ids) {
        this.source = source;
        this.collections = collections;
        this.ids = ids;
    }

    @Override
    public void run() {
        PageSetCollectionSource source = this.source;
        Set collections = this.collections;
        Set ids = this.ids;
        // With no collections a PageSetWrapper is posted, carrying the page set even when it is
        // null.
        if (collections == null || collections.isEmpty()) {
            RxBus.instance.subject.onNext(new PageSetWrapper(source.pageSet));
        } else if (source.pageSet != null && !source.pageSet.matchesPages(source.pageIds)) {
            RxBus.instance.subject.onNext(new PageSetHolder(source.pageSet));
        } else if (source.pageSet != null) {
            RxBus.instance.subject.onNext(new PageSetCollections(source.pageSet, ids));
        }
        RxBus.instance.subject.onNext(new PageGroupStub());
    }
}
