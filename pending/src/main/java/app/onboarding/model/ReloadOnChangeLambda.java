package app.onboarding.model;

import c1.o;
import c1.v.b.l;
import c1.v.c.k;
import c1.v.c.m;

import app.core.ArticleItem;

/**
 * Triggers a content reload on each received item, whatever it carries.
 */
public final class ReloadOnChangeLambda extends m implements l {
    public final PublicationsViewModel viewModel;

    public ReloadOnChangeLambda(PublicationsViewModel publicationsViewModel) {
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
