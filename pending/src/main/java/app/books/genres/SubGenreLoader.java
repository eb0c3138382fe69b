package app.books.genres;

import c1.q.q;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ApiRequest;
import app.catalog.net.EmptyHolder;
import app.catalog.net.JsonListParser;
import app.catalog.net.ResourceConfig;

import app.books.BookGenre;

import s1.c.e0.e.f.p;
import s1.c.v;

public final class SubGenreLoader<T, R> implements s1.c.d0.h<BookGenre, Object> {

    public final EmptyHolder repository;
    public final Service service;

    public SubGenreLoader(EmptyHolder repository, Service service) {
        this.repository = repository;
        this.service = service;
    }

    @Override
    public Object apply(BookGenre genre) {
        c1.v.c.k.e(genre, "genre");
        Integer genreId = genre.genreId;
        v single;
        if (genreId == null) {
            // Genres without an id have no sub-genres.
            single = new p<>(q.a_4);
        } else {
            // For genre id 12 the path is v1/genres/12/genres.
            String path = "v1/genres/" + genreId + "/genres";
            single = new ApiRequest(ResourceConfig.BASE_URL, service, path).request().p(JsonListParser.INSTANCE);
        }
        // Applied on both branches, so an id-less genre still yields itself as the selected entry.
        return single.n(new GenreSelectionMapper(genre));
    }
}
