package app.filter.options;

import android.view.View;

import c1.i;
import c1.v.c.k;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.books.BookGenre;

import java.util.List;

/**
 * Each genre is paired with a flag carried alongside it, and the anchor view is kept for display.
 */
public final class GenreFilter extends FilterItem {
    public final View anchor;
    public final List<i<BookGenre, Boolean>> genres;
    public final NewspaperFilter filter;
    public GenreFilter(NewspaperFilter newspaperFilter, List<i<BookGenre, Boolean>> list, View view) {
        k.e(newspaperFilter, "filter");
        k.e(list, "genres");
        k.e(view, "anchor");
        this.filter = newspaperFilter;
        this.genres = list;
        this.anchor = view;
    }
}
