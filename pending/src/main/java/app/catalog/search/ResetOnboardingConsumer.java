package app.catalog.search;

import app.books.genres.BookGenresViewModel;
import app.subscription.events.ServicePairEvent;

/**
 * On a service pair event, rebuilds hub sections and resets the book genres screen to its first
 * state with an empty query.
 */
public final class ResetOnboardingConsumer<T> implements s1.c.d0.e {
    public final PublicationsHubViewModel owner;

    @Override
    public final void accept(Object obj) {
        ServicePairEvent servicePairEvent = (ServicePairEvent) obj;
        this.owner.buildSections();
        PublicationsHubViewModel publicationsHubViewModel = this.owner;
        // Only when the hub has book genres; otherwise only the sections are rebuilt.
        if (publicationsHubViewModel.hasBookGenres()) {
            BookGenresViewModel bookGenresViewModel = publicationsHubViewModel.bookGenresViewModel;
            bookGenresViewModel.currentState.i(bookGenresViewModel);
            bookGenresViewModel.query.i("");
        }
    }

    public ResetOnboardingConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.owner = publicationsHubViewModel;
    }
}
