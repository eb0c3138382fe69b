/*
 * Kotlin function object that, when invoked, removes every observer the captured lifecycle owner
 * registered on the view model's latest-issues LiveData. The view, owner and view model are
 * captured at construction so the removal can run later.
 */
package app.publications.listeners;

import app.catalog.search.NewspaperListViewModel;

import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

import java.util.Objects;
import androidx.lifecycle.LifecycleOwner;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PublicationDetailsDetachAction extends Lambda implements Function0 {
    public final LifecycleOwner $observer;
    public final NewspaperListViewModel $viewModel;
    public final PublicationDetailsView view;

    public PublicationDetailsDetachAction(PublicationDetailsView publicationDetailsView, LifecycleOwner lifecycleOwner, NewspaperListViewModel newspaperListViewModel) {
        super(0);
        this.view = publicationDetailsView;
        this.$observer = lifecycleOwner;
        this.$viewModel = newspaperListViewModel;
    }

    @Override
    public Object invoke() {
        PublicationDetailsView publicationDetailsView = this.view;
        LifecycleOwner lifecycleOwner = this.$observer;
        NewspaperListViewModel newspaperListViewModel = this.$viewModel;
        int i = PublicationDetailsView.defaultValue;
        Objects.requireNonNull(publicationDetailsView);
        newspaperListViewModel.getLatestIssuesLive().removeObservers(lifecycleOwner);
        return Unit.INSTANCE;
    }
}
