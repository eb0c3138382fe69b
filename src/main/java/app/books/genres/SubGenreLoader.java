/*
 * Maps a genre to an Observable of its selection list. Sub-genres are fetched from the book
 * services API, or taken as an empty list when the genre has no id. They then pass through
 * GenreSelectionMapper, so the genre itself leads the list.
 */
package app.books.genres;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ApiRequest;
import app.catalog.net.EmptyHolder;
import app.catalog.net.JsonListParser;
import app.catalog.net.ResourceConfig;

import app.books.BookGenre;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.Objects;

public final class SubGenreLoader<T, R> implements Function<BookGenre, Object> {

    public final EmptyHolder repository;
    public final Service service;

    public SubGenreLoader(EmptyHolder repository, Service service) {
        this.repository = repository;
        this.service = service;
    }

    @Override
    public Object apply(BookGenre genre) {
        Objects.requireNonNull(genre, "genre");
        Integer genreId = genre.id;
        Single single;
        if (genreId == null) {
            // Genres without an id have no sub-genres.
            single = Single.just(Collections.emptyList());
        } else {
            // Example: id 12 gives the path v1/genres/12/genres, whose GET response is mapped
            // through JsonListParser.
            String path = "v1/genres/" + genreId + "/genres";
            single = new ApiRequest(ResourceConfig.BOOK_SERVICES_URL, service, path).get().map(JsonListParser.INSTANCE);
        }
        return single.flatMapObservable(new GenreSelectionMapper(genre));
    }
}
