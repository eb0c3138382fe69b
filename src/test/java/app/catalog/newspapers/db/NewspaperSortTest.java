/*
 * Builds three Issue fixtures and checks the order AppUtils.applySort gives for each SortType. It
 * also checks how NewspaperQuery's PriorityComparator and FavoriteDateComparator rank the same
 * issues once page counts, issue dates and a supplement flag are set.
 */
package app.catalog.newspapers.db;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.catalog2.Issue;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.SortType;

/** The catalog's sort orders (AppUtils.applySort) and the group-head / supplement priorities. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperSortTest {

    /**
     * Sets only the fields the sorts read. activated is in milliseconds and becomes activatedDate.
     */
    private static Issue issue(String cid, String title, long activated, long order) {
        Issue i = new Issue();
        i.cid = cid;
        i.title = title;
        i.activatedDate = new Date(activated);
        i.orderNum = order;
        return i;
    }

    /**
     * Joins the cids so that a whole order reads as one string, such as "bca".
     */
    private static String cids(List<Issue> list) {
        StringBuilder sb = new StringBuilder();
        for (Issue i : list) sb.append(i.cid);
        return sb.toString();
    }

    /**
     * JUnit builds a fresh instance for each test method, so the second test's field changes never
     * reach the first.
     */
    private final Issue a = issue("a", "The Zeta", 1000, 2);
    private final Issue b = issue("b", "Alpha", 3000, 3);
    private final Issue c = issue("c", "Mu", 2000, 1);

    @Test
    public void applySortOrdersByTitleDateOrderAndKeepsRate() {
        // Plain alphabetical order: "Alpha" < "Mu" < "The Zeta".
        assertEquals("bca", cids(AppUtils.applySort(new ArrayList<>(Arrays.asList(a, b, c)), SortType.Title)));
        // Newest activation first: b at 3000, then c at 2000, then a at 1000.
        assertEquals("bca", cids(AppUtils.applySort(new ArrayList<>(Arrays.asList(a, b, c)), SortType.Date)));
        // Ascending orderNum: c has 1, a has 2, b has 3.
        assertEquals("cab", cids(AppUtils.applySort(new ArrayList<>(Arrays.asList(a, b, c)), SortType.Order)));
        // Rate leaves the input order a, b, c untouched.
        assertEquals("abc", cids(AppUtils.applySort(new ArrayList<>(Arrays.asList(a, b, c)), SortType.Rate)));
    }

    @Test
    public void priorityAndFavoriteDatePutSupplementMatchesFirstThenDifferOnTieBreak() {
        a.pageCount = 10; a.issueDate = new Date(1000);
        b.pageCount = 20; b.issueDate = null; // missing date counts as the epoch
        c.pageCount = 5; c.issueDate = new Date(500); c.hasMatchingSupplement = true;

        List<Issue> byPriority = new ArrayList<>(Arrays.asList(a, b, c));
        Collections.sort(byPriority, new NewspaperQuery.PriorityComparator());
        // c leads because it is the only issue with a matching supplement. b then ranks ahead of
        // a.
        assertEquals("cba", cids(byPriority));

        List<Issue> byDate = new ArrayList<>(Arrays.asList(a, b, c));
        Collections.sort(byDate, new NewspaperQuery.FavoriteDateComparator());
        // c still leads, but here a ranks ahead of b, so the two comparators order the remaining
        // issues differently.
        assertEquals("cab", cids(byDate));
    }
}
