/*
 * Sends query text from the search view to one of two view models, chosen by the controller's
 * booksFilter flag. In books mode the text triggers a genre search. Otherwise it goes to the
 * search filter state through setLanguage. Close and submit events are ignored.
 */
package app.publications.hub;

import com.evsanor.pressreader.android.publications.view.SearchView;

import app.books.genres.BookGenresViewModel;
import app.catalog.search.SearchFilterState;
import java.util.Objects;
import kotlin.UninitializedPropertyAccessException;

public final class SearchTextListener implements SearchView.SearchListener {
    public final PublicationsSearchController searchController;

    @Override
    public void onSearchClosed() {
    }

    @Override
    public void onSearchSubmitted() {
    }

    public SearchTextListener(PublicationsSearchController publicationsSearchController) {
        this.searchController = publicationsSearchController;
    }

    @Override
    public void onQueryChanged(String str) {
        Objects.requireNonNull(str, "text");
        PublicationsSearchController publicationsSearchController = this.searchController;
        // The flag is read on every keystroke, so switching it changes where the next text goes.
        if (publicationsSearchController.booksFilter) {
            BookGenresViewModel bookGenresViewModel = publicationsSearchController.booksViewModel;
            // In books mode a missing books view model drops the text silently.
            if (bookGenresViewModel != null) {
                bookGenresViewModel.searchGenres(str);
            }
        } else {
            SearchFilterState searchFilterState = publicationsSearchController.viewModel;
            if (searchFilterState != null) {
                searchFilterState.setLanguage(str);
            } else {
                // Outside books mode a missing view model is fatal, so text must not arrive before
                // the controller sets it.
                throw new UninitializedPropertyAccessException("lateinit property viewModel has not been initialized");
            }
        }
    }
}
