package app.search;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.AppContainer;

/** Searches are kept in the history, read back newest first and by prefix, and cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void searchesAreRecordedListedAndCleared() throws Exception {
        SearchIndex index = AppContainer.getInstance().getApiClient();
        SearchHistoryRecorder recorder = new SearchHistoryRecorder();
        recorder.saveHistory(new SearchQuery("weather"));
        // The next search is the newer one once the clock has moved past the first one's time.
        for (long first = System.currentTimeMillis(); System.currentTimeMillis() == first; ) {
            Thread.onSpinWait();
        }
        recorder.saveHistory(new SearchQuery("it's news"));

        List<SearchTerm> all = (List<SearchTerm>) new SearchHistoryCallable(index, "", 5).call();
        assertEquals(2, all.size());
        assertEquals("it's news", all.get(0).text);
        List<SearchTerm> prefix = (List<SearchTerm>) new SearchHistoryCallable(index, "wea", 5).call();
        assertEquals(1, prefix.size());
        assertEquals("weather", prefix.get(0).text);

        new ClearSearchHistoryRunnable(index).run();
        assertEquals(0, ((List<?>) new SearchHistoryCallable(index, "", 5).call()).size());
    }
}
