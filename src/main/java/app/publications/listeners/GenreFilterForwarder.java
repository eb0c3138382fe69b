/*
 * Relays a book genre choice from a genre adapter to the publications filter view's listener.
 */
package app.publications.listeners;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import app.books.BookGenre;
import app.hub.adapters.GenreAdapter;
import java.util.Objects;

public final class GenreFilterForwarder implements GenreAdapter.GenreListener {
    public final PublicationsFilterView view;

    public GenreFilterForwarder(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    @Override
    public void onGenreSelected(BookGenre bookGenre, NewspaperFilter newspaperFilter) {
        Objects.requireNonNull(bookGenre, "genre");
        Objects.requireNonNull(newspaperFilter, "filter");
        PublicationsFilterView.Listener listener = this.view.getListener();
        if (listener != null) {
            listener.onSortSelected(bookGenre, newspaperFilter);
        }
    }
}
