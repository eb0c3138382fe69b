/*
 * Parses a genre list with JsonListParser, then checks the two ways a root genre is paired with a
 * selected flag. SubGenreLoader, given a root without an id, emits just that root marked true.
 * GenreSelectionMapper puts its root first, marked true, ahead of each sub-genre marked false.
 */
package app.books.genres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import app.books.BookGenre;
import app.catalog.net.EmptyHolder;
import app.catalog.net.JsonListParser;
import io.reactivex.Observable;
import kotlin.Pair;

/** Book genres: the genres answer is read, and each root genre comes first, selected, before its sub-genres. */
@RunWith(RobolectricTestRunner.class)
public class GenreRulesTest {

    @Test
    @SuppressWarnings("unchecked")
    public void rootComesSelectedBeforeItsSubGenres() throws Exception {
        // The second genre has only a name, so its id stays null; that null id is what sends
        // SubGenreLoader down its single-item path below.
        List<BookGenre> roots = (List<BookGenre>) JsonListParser.INSTANCE.apply(JsonParser.parseString(
                "[{\"id\":1,\"slug\":\"fiction\",\"name\":\"Fiction\"},{\"name\":\"Poetry\"}]"));
        BookGenre fiction = roots.get(0);
        BookGenre poetry = roots.get(1);
        assertEquals(Integer.valueOf(1), fiction.id);
        assertEquals("Fiction", fiction.name);
        assertNull(poetry.id);

        // A root without an id asks for no sub-genres: it stands alone, selected.
        List<Pair<BookGenre, Boolean>> alone = ((Observable<List<Pair<BookGenre, Boolean>>>)
                new SubGenreLoader<>(new EmptyHolder(), null).apply(poetry)).blockingFirst();
        assertEquals(1, alone.size());
        assertSame(poetry, alone.get(0).getFirst());
        assertEquals(Boolean.TRUE, alone.get(0).getSecond());

        List<Pair<BookGenre, Boolean>> group = ((Observable<List<Pair<BookGenre, Boolean>>>)
                new GenreSelectionMapper<>(fiction).apply(Collections.singletonList(poetry))).blockingFirst();
        assertEquals(2, group.size());
        assertSame(fiction, group.get(0).getFirst());
        assertEquals(Boolean.TRUE, group.get(0).getSecond());
        assertSame(poetry, group.get(1).getFirst());
        assertEquals(Boolean.FALSE, group.get(1).getSecond());
    }
}
