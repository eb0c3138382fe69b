/*
 * Callback run with each Resource from the latest-issues first-page load. It acts only on success,
 * with a non-empty list and a selected newspaper. It then loads related titles, through one call
 * in edition mode or otherwise by zipping supplements and regional editions, and refreshes the
 * list.
 */
package app.catalog.search;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.dialog.Resource;
import app.catalog2.Issue;
import app.view.util.AppUtils;

import java.util.List;
import java.util.Objects;

public final class NewspaperItemsAction extends Lambda implements Function1 {
    public final PublicationDetailsViewModel presenter;

    @Override
    public Object invoke(Object obj) {
        Resource it = (Resource) obj;
        Objects.requireNonNull(it, "it");
        // Pending, failed or empty resources fall through and return Unit without side effects.
        if (AppUtils.isSuccess(it)) {
            PublicationDetailsViewModel presenter = this.presenter;
            Objects.requireNonNull(presenter);
            List list = (List) it.getValue();
            if (!(list == null || list.isEmpty())) {
                Issue newspaper = (Issue) presenter.selectedNewspaper.getValue();
                if (newspaper != null) {
                    // In edition mode one related-newspapers request with PostResultsAction
                    // replaces the supplements and regional-editions pair.
                    if (presenter.editionMode) {
                        presenter.loadRelatedNewspapers(new PostResultsAction(presenter, list));
                    } else {
                        CompositeDisposable disposables = presenter.disposables;
                        Objects.requireNonNull(newspaper, "item");
                        // zip emits only after both Singles succeed; ListPairCombiner pairs their
                        // lists, and ZipResultConsumer gets the pair with the issue list, while
                        // the subscription is kept in disposables.
                        disposables.add(Single.zip(presenter.getNewspapers(newspaper, PublicationDetailsViewModel.SectionType.SUPPLEMENTS), presenter.getNewspapers(newspaper, PublicationDetailsViewModel.SectionType.REGIONAL_EDITIONS), ListPairCombiner.instance).subscribe(new ZipResultConsumer(presenter, list)));
                    }
                    // Runs right away, before the asynchronous related-title loads above have
                    // finished.
                    presenter.refreshList();
                }
            }
        }
        return Unit.INSTANCE;
    }

    public NewspaperItemsAction(PublicationDetailsViewModel publicationDetailsViewModel) {
        super(1);
        this.presenter = publicationDetailsViewModel;
    }
}
