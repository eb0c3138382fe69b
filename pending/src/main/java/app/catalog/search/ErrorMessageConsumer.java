package app.catalog.search;

import app.dialog.ArticleItem;
import app.article.share.CatalogHelpers;

/**
 * Turns a profile id load error into an error result using the view model's resources.
 */
public final class ErrorMessageConsumer<T> implements s1.c.d0.e {
    public final PublicationDetailsViewModel presenter;

    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        o1.q.p<ArticleItem<String>> state = this.presenter.profileIdState;
        c1.v.c.k.d(error, "it");
        state.l(CatalogHelpers.toErrorResult(error, this.presenter.resources));
    }

    public ErrorMessageConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.presenter = publicationDetailsViewModel;
    }
}
