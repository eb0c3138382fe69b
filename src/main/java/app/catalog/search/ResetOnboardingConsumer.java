/*
 * On a ServicePairEvent, rebuilds the hub's sections and, when books are enabled, resets the books
 * browser by re-posting its view model and an empty search query.
 */
package app.catalog.search;

import io.reactivex.functions.Consumer;
import app.books.genres.BookBrowseViewModel;
import app.subscription.events.ServicePairEvent;

public final class ResetOnboardingConsumer<T> implements Consumer {
    public final PublicationsHubViewModel owner;

    @Override
    public final void accept(Object obj) {
        ServicePairEvent servicePairEvent = (ServicePairEvent) obj;
        this.owner.buildSections();
        PublicationsHubViewModel publicationsHubViewModel = this.owner;
        // With books disabled only the sections are rebuilt; postValue lets this run off the main
        // thread.
        if (publicationsHubViewModel.isBooksEnabled()) {
            BookBrowseViewModel bookGenresViewModel = publicationsHubViewModel.booksViewModel;
            bookGenresViewModel.modelProvider.postValue(bookGenresViewModel);
            bookGenresViewModel.searchQuery.postValue("");
        }
    }

    public ResetOnboardingConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.owner = publicationsHubViewModel;
    }
}
