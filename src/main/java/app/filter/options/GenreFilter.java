/*
 * Filter item holding a newspaper filter, a list of genres each paired with a Boolean flag, and an
 * anchor view. The constructor throws NullPointerException for any null argument and stores the
 * list reference as given.
 */
package app.filter.options;

import android.view.View;

import kotlin.Pair;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.books.BookGenre;

import java.util.List;
import java.util.Objects;

public final class GenreFilter extends FilterItem {
    public final View anchor;
    public final List<Pair<BookGenre, Boolean>> genres;
    public final NewspaperFilter filter;
    public GenreFilter(NewspaperFilter newspaperFilter, List<Pair<BookGenre, Boolean>> list, View view) {
        Objects.requireNonNull(newspaperFilter, "filter");
        Objects.requireNonNull(list, "genres");
        Objects.requireNonNull(view, "anchor");
        this.filter = newspaperFilter;
        this.genres = list;
        this.anchor = view;
    }
}
