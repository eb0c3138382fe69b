package app.publications.listeners;

import app.catalog.search.NewspaperListViewModel;

import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

import java.util.Objects;

/**
 * Detach action that removes every observer the given lifecycle owner holds on the newspaper
 * results.
 */
public final class PublicationDetailsDetachAction extends c1.v.c.m implements c1.v.b.a {
    public final o1.q.j_2 $observer;
    public final NewspaperListViewModel $viewModel;
    public final PublicationDetailsView view;

    public PublicationDetailsDetachAction(PublicationDetailsView publicationDetailsView, o1.q.j_2 lifecycleOwner, NewspaperListViewModel newspaperListViewModel) {
        super(0);
        this.view = publicationDetailsView;
        this.$observer = lifecycleOwner;
        this.$viewModel = newspaperListViewModel;
    }

    @Override
    public Object invoke() {
        PublicationDetailsView publicationDetailsView = this.view;
        o1.q.j_2 lifecycleOwner = this.$observer;
        NewspaperListViewModel newspaperListViewModel = this.$viewModel;
        int i = PublicationDetailsView.defaultValue;
        Objects.requireNonNull(publicationDetailsView);
        // Removal is by owner, so any other observers under the same owner on this LiveData are
        // removed too.
        newspaperListViewModel.getNewspaperResults().k(lifecycleOwner);
        return c1.o.a;
    }
}
