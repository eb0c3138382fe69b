package app.catalog.search;

import app.dialog.ArticleItem;

/**
 * Marks the profile id state as pending when the subscription starts, before any result arrives.
 */
public final class BannerStateConsumer<T> implements s1.c.d0.e {
    public final PublicationDetailsViewModel presenter;

    @Override
    public final void accept(Object obj) {
        s1.c.c0.b disposable = (s1.c.c0.b) obj;
        this.presenter.profileIdState.i(new ArticleItem.Pending(null, false, 3));
    }

    public BannerStateConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.presenter = publicationDetailsViewModel;
    }
}
