/*
 * Wraps a pagesets JSON answer in an Rx Single and maps it through PageSetListMapper and then
 * PageSetMapper. The first test checks the IssuePages list that comes out. The second checks that
 * an answer with no pageSets key fails inside the stream.
 */
package app.catalog.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;

import app.comments.IssuePages;
import app.issue.layout.PageSetMapper;
import io.reactivex.Single;

/** An issue's pagesets answer mapped the way IssueLayout.fetchPageSetsThen maps it: page sets, their pages, the service. */
@RunWith(RobolectricTestRunner.class)
public class PageSetsParseTest {

    @Test
    @SuppressWarnings("unchecked")
    public void pageSetsAreReadAndTaggedWithTheirService() {
        Service service = new Service();
        // The answer is cast to Object so the first map receives the raw parsed JSON. blockingGet
        // waits for the inner Single that flatMap returns.
        List<IssuePages> sets = (List<IssuePages>) Single.just((Object) JsonParser.parseString("{\"pageSets\":["
                + "{\"id\":\"ps1\",\"issue\":\"i1\",\"pages\":[3,1,3]},"
                + "{\"id\":\"ps2\",\"issue\":\"i1\",\"pages\":[]}]}"))
                .map(new PageSetListMapper()).flatMap(new PageSetMapper(service)).blockingGet();

        assertEquals(2, sets.size());
        IssuePages first = sets.get(0);
        assertEquals("ps1", first.id);
        assertEquals("i1", first.issue);
        // The pages [3,1,3] come back as the set {1,3}, so the duplicate page collapses.
        assertEquals(Set.of(1, 3), first.pages);
        assertSame(service, first.service);
        // An empty pages array maps to null, not to an empty set.
        assertNull(sets.get(1).pages);
        // The set is given in a different order than the answer, and it still matches.
        assertTrue(first.matchesPages(Set.of(3, 1)));
        assertFalse(first.equals(sets.get(1)));
    }

    @Test
    public void answerWithoutPageSetsFails() {
        // There is a top-level key, but not pageSets, so the chain ends in a NullPointerException.
        // test() records it as the stream's error instead of throwing it.
        Single.just((Object) JsonParser.parseString("{\"items\":[]}"))
                .map(new PageSetListMapper()).flatMap(new PageSetMapper(new Service()))
                .test().assertError(NullPointerException.class);
    }
}
