/*
 * Tests two My Library rules on bare LibraryItem objects: IssueComparator puts an issue with a set
 * sort rank ahead of newer ones and then orders by newest date, and MyLibraryCatalog.pruneItems,
 * under the auto-cleanup cap, drops a title's older issues from the list and marks them removed.
 */
package app.issue.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.di.AppContainer;
import app.issue.opener.IssueComparator;

/** My Library: issues sorted newest first, and the auto-cleanup cap keeps the newest of each title. */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryCatalogTest {

    /**
     * The id joins publication id, yyyyMMdd date and eleven zeros, so "1001" and "20200301" give
     * "10012020030100000000000"; only this id, plus sortRank once, is set on any item.
     */
    private static LibraryItem item(String cid, String date) {
        LibraryItem item = new LibraryItem();
        item.issueId = cid + date + "00000000000";
        return item;
    }

    @Test
    public void sortsByRankThenNewestDate() {
        LibraryItem older = item("1001", "20200101");
        LibraryItem newer = item("1001", "20200301");
        LibraryItem ranked = item("2002", "20190101");
        // ranked is dated oldest yet is expected first, so a set rank outweighs the date.
        ranked.sortRank = 5;
        List<LibraryItem> items = new ArrayList<>(Arrays.asList(older, newer, ranked));
        Collections.sort(items, new IssueComparator());
        assertEquals(Arrays.asList(ranked, newer, older), items);
    }

    @Test
    public void autoCleanupKeepsTheNewestIssuesOfEachTitle() {
        // With a cap of 1, title 1001 keeps only its March issue, and 2002's single issue stays,
        // in the list's order.
        AppContainer.getInstance().getSettings().setAutoCleanup(1);
        LibraryItem older = item("1001", "20200101");
        LibraryItem newer = item("1001", "20200301");
        LibraryItem other = item("2002", "20200201");
        List<LibraryItem> items = new ArrayList<>(Arrays.asList(older, newer, other));

        MyLibraryCatalog.pruneItems(items);

        assertEquals(Arrays.asList(newer, other), items);
        assertTrue(older.removed);
    }
}
