/*
 * Click handler that sends the genre from its pair, with the adapter's filter, to the adapter's
 * genre listener when one is set.
 */
package app.hub.adapters;

import android.view.View;

import app.books.BookGenre;
import kotlin.Pair;

public final class GenreClickListener implements View.OnClickListener {
    public final GenreAdapter.GenreHolder holder;
    public final Pair genre;

    @Override
    public final void onClick(View view) {
        GenreAdapter adapter = this.holder.getAdapter();
        GenreAdapter.GenreListener genreListener = adapter.listener;
        if (genreListener != null) {
            // The pair is raw, so its first value is cast, and only a BookGenre first value works
            // here.
            genreListener.onGenreSelected((BookGenre) this.genre.getFirst(), adapter.filter);
        }
    }

    public GenreClickListener(GenreAdapter.GenreHolder genreHolder, Pair genre) {
        this.holder = genreHolder;
        this.genre = genre;
    }
}
