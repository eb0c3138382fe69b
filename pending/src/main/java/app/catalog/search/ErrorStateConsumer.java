package app.catalog.search;

import com.evsanor.elpaisandroid.R;

import app.dialog.ArticleItem;
import app.article.share.CatalogHelpers;

/**
 * Publishes a server error on the interests result while keeping the data already shown.
 */
public final class ErrorStateConsumer<T> implements s1.c.d0.e {
    public final SearchViewModel presenter;

    @Override
    public final void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
        o1.q.p result = this.presenter.interestsSearchResult;
        // Requires a current result; its data is carried into the failure so the earlier items
        // stay visible.
        c1.v.c.k.c((ArticleItem) result.d());
        String string = CatalogHelpers.getString(this.presenter, R.string.error_contacting_server);
        Object current = this.presenter.interestsSearchResult.d();
        c1.v.c.k.c(current);
        Object data = ((ArticleItem) current).getData();
        c1.v.c.k.e(string, "message");
        result.l(new ArticleItem.Failure(string, true, data, false));
    }

    public ErrorStateConsumer(SearchViewModel searchViewModel) {
        this.presenter = searchViewModel;
    }
}
