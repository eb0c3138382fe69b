package app.catalog.search;

import app.dialog.ArticleItem;
import app.catalog2.Issue;
import app.view.util.AppUtils;

import java.util.List;
import java.util.Objects;

/**
 * Callback run with the result of a newspapers cache load; on a non-empty success it loads related
 * sections for the selected newspaper, then refreshes the list.
 */
public final class NewspaperItemsAction extends c1.v.c.m implements c1.v.b.l {
    public final PublicationDetailsViewModel presenter;

    @Override
    public Object g(Object obj) {
        ArticleItem it = (ArticleItem) obj;
        c1.v.c.k.e(it, "it");
        if (AppUtils.isSuccess(it)) {
            PublicationDetailsViewModel presenter = this.presenter;
            Objects.requireNonNull(presenter);
            List list = (List) it.getData();
            // A null or empty list, a failure, or no selected newspaper leaves the view model
            // untouched, with no refresh.
            if (!(list == null || list.isEmpty())) {
                Issue newspaper = (Issue) presenter.selectedNewspaper.d();
                if (newspaper != null) {
                    if (presenter.editionMode) {
                        // Edition mode hands the list on only after the catalog is loaded, instead
                        // of loading supplements and regional editions.
                        presenter.ensureCatalogLoaded(new PostResultsAction(presenter, list));
                    } else {
                        s1.c.c0.a disposables = presenter.disposables;
                        c1.v.c.k.d(newspaper, "item");
                        // Both related-section loads are combined into one pair; the subscription
                        // is held in the view model's disposables so it is cleared with them.
                        disposables.b(s1.c.v.C(presenter.loadRelatedNewspapers(newspaper, PublicationDetailsViewModel.SectionType.SUPPLEMENTS), presenter.loadRelatedNewspapers(newspaper, PublicationDetailsViewModel.SectionType.REGIONAL_EDITIONS), ListPairCombiner.instance).x(new ZipResultConsumer(presenter, list), s1.c.e0.b.a.e));
                    }
                    presenter.refreshList();
                }
            }
        }
        return c1.o.a;
    }

    public NewspaperItemsAction(PublicationDetailsViewModel publicationDetailsViewModel) {
        super(1);
        this.presenter = publicationDetailsViewModel;
    }
}
