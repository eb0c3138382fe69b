package app.onboarding.model;

import c1.o;
import c1.v.b.l;
import c1.v.c.k;
import c1.v.c.m;

import app.core.ArticleItem;

/**
 * Reloads the publications content whenever this callback receives an item, ignoring its value.
 */
public final class ReloadOnResultLambda extends m implements l {
    public final PublicationsViewModel viewModel;

    public ReloadOnResultLambda(PublicationsViewModel publicationsViewModel) {
        super(1);
        this.viewModel = publicationsViewModel;
    }

    @Override // c1.v.b.l
    public Object g(Object obj) {
        k.e((ArticleItem) obj, "it");
        this.viewModel.loadContent();
        return o.a;
    }
}
