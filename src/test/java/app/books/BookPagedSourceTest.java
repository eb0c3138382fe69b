/*
 * Covers which data source BookSourceFactory picks, BookPagedSource's first load when no service
 * is signed in, and the parser that turns a books response into BookPagedResult items. The first
 * load reports only through the progress LiveData, so its callback must never be called. The
 * parser keeps an item whose date cannot be read, with a null date, and rejects a top-level array
 * with an IOException. A last round trip checks that the shared Moshi date adapter keeps
 * milliseconds.
 */
package app.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.google.gson.JsonParser;
import com.squareup.moshi.JsonAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import app.catalog.net.JsonObjectParser;
import app.catalog.net.MoshiHolder;
import app.dialog.Resource;
import io.reactivex.disposables.CompositeDisposable;

/** Books: the paged list's first load and the parser of the books response. */
@RunWith(RobolectricTestRunner.class)
public class BookPagedSourceTest {

    @Test
    public void firstPageWithNobodySignedInReportsAFailure() {
        Application app = RuntimeEnvironment.getApplication();
        MutableLiveData<Resource<Void>> progress = new MutableLiveData<>();
        BookSourceFactory factory = new BookSourceFactory("dune", 7, new CompositeDisposable(), app, progress, true);
        BookPagedSource source = (BookPagedSource) factory.create();
        // This compares getClass for equality rather than using instanceof, so a subtype of
        // BookPagedSource would fail here.
        assertEquals(BookPagedSource.class, source.getClass());

        // The load asks for 20 items with placeholders off. A call to either onResult overload
        // would mean a page was produced without a service.
        source.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(20, false),
                new PageKeyedDataSource.LoadInitialCallback<Integer, Book>() {
                    @Override
                    public void onResult(List<Book> data, int position, int totalCount, Integer previousPageKey, Integer nextPageKey) {
                        fail("no page without a service");
                    }

                    @Override
                    public void onResult(List<Book> data, Integer previousPageKey, Integer nextPageKey) {
                        fail("no page without a service");
                    }
                });
        // The failure reaches progress only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(progress.getValue() instanceof Resource.Failure);
    }

    @Test
    public void emptyQueryGetsTheEmptySource() {
        BookSourceFactory factory = new BookSourceFactory("", null, new CompositeDisposable(),
                RuntimeEnvironment.getApplication(), new MutableLiveData<>(), true);
        assertTrue(factory.create() instanceof EmptyBookPagedSource);
    }

    @Test
    public void parserReadsBooksAndTheirDates() throws IOException {
        String json = "{\"items\":[{\"title\":\"T\",\"pageCount\":12,\"publicationDate\":\"2020-05-01T00:00:00Z\"},"
                + "{\"title\":\"U\",\"publicationDate\":\"not a date\"}],\"meta\":{}}";
        BookPagedResult result = (BookPagedResult) JsonObjectParser.INSTANCE.apply(JsonParser.parseString(json));
        assertEquals(2, result.items.size());
        Book first = result.items.get(0);
        assertEquals("T", first.title);
        assertEquals(Integer.valueOf(12), first.pageCount);
        // The expected value is the epoch milliseconds of the item's UTC timestamp, so the parse
        // must honour the trailing Z rather than the device zone.
        assertEquals(1588291200000L, first.publicationDate.getTime());
        // An unreadable date gives null for that one item instead of failing the whole response.
        assertNull(result.items.get(1).publicationDate);

        try {
            // A JSON array is not the object the parser reads, so it must throw IOException rather
            // than return an empty result.
            JsonObjectParser.INSTANCE.apply(JsonParser.parseString("[]"));
            fail("an array is no books response");
        } catch (IOException expected) {
            // the parser's own error
        }
    }

    @Test
    public void aDateWrittenByTheParsersMoshiReadsBackTheSame() throws IOException {
        JsonAdapter<Date> dates = MoshiHolder.MOSHI.adapter(Date.class);
        // The 123-millisecond part makes the round trip fail if the adapter drops sub-second
        // precision.
        Date date = new Date(1588291200123L);
        assertEquals(date, dates.fromJson(dates.toJson(date)));
    }
}
