package app.onboarding.model;

import c1.o;
import c1.v.b.l;
import c1.v.c.k;
import c1.v.c.m;

import app.core.ArticleItem;

import java.util.List;

/**
 * Replaces the favourite ids with the loaded list, then refreshes action state and content.
 */
public final class PublicationsLoadedLambda extends m implements l {
    public final PublicationsViewModel viewModel;

    public PublicationsLoadedLambda(PublicationsViewModel publicationsViewModel) {
        super(1);
        this.viewModel = publicationsViewModel;
    }

    @Override // c1.v.b.l
    public Object g(Object obj) {
        ArticleItem articleItem = (ArticleItem) obj;
        k.e(articleItem, "it");
        List list = (List) articleItem.getValue();
        // A null list keeps the previous favourites and skips both refreshes.
        if (list != null) {
            this.viewModel.favoriteIds.clear();
            this.viewModel.favoriteIds.addAll(list);
            // Action state is updated after the ids are replaced so it reads the new set.
            this.viewModel.updateActionState();
            this.viewModel.loadContent();
        }
        return o.a;
    }
}
