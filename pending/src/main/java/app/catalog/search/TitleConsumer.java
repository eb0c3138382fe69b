package app.catalog.search;

import app.dialog.ArticleItem;

/**
 * Publishes a loaded string as a success on the profile id state.
 */
public final class TitleConsumer<T> implements s1.c.d0.e {
    public final PublicationDetailsViewModel presenter;

    @Override
    public final void accept(Object obj) {
        String str = (String) obj;
        o1.q.p<ArticleItem<String>> state = this.presenter.profileIdState;
        c1.v.c.k.d(str, "it");
        state.l(new ArticleItem.Success(str, false, 2));
    }

    public TitleConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.presenter = publicationDetailsViewModel;
    }
}
