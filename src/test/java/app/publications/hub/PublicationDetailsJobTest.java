package app.publications.hub;

import static app.publications.hub.CatalogBrowseJobTest.titles;
import static app.publications.hub.CatalogBrowseJobTest.top;
import static app.publications.hub.CatalogBrowseJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;

import app.issue.download.IssueDownloadJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * From Main's start against the server replacement: a publication of the local store opens its
 * details; following it and unfollowing it is kept by the server and shown again after Main is
 * started anew.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationDetailsJobTest {

    /** The local store tab, then the publication of that title: its details. */
    public static View openDetails(Main main, String title) {
        AppStart.tap(main.navigationBar.getChildAt(0).findViewById(R.id.root_view));
        RecyclerView list = top(main.router).findViewById(R.id.publications_detailed_items_view);
        until(() -> titles(top(main.router), R.id.publications_detailed_items_view).contains(title));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.title);
            if (title.equals(name.getText().toString())) AppStart.tap(list.getChildAt(i));
        }
        View details = top(main.dialogRouter);
        // its favourite state shown: the publication's own row has loaded
        until(() -> !follow(details).isEmpty());
        return details;
    }

    private static String follow(View details) {
        return ((TextView) details.findViewById(R.id.follow_button)).getText().toString();
    }

    /** Main closed and started again, as a user reopens the app; back on the home screen. */
    private static Main restart(Main main) {
        main.finish();
        AppStart.idle();
        Main again = Robolectric.buildActivity(Main.class).setup().get();
        AppStart.idle();
        return again;
    }

    @Test
    public void detailsShowIssueDatesAndFavouriteIsKeptAcrossARestart() {
        AppStart app = AppStart.start();
        View details = openDetails(app.main, "Le Quotidien du Port");
        assertEquals("Le Quotidien du Port", ((TextView) details.findViewById(R.id.publication_details_masthead)).getText().toString());
        View shown = details;
        until(() -> !titlesInOrder(shown).isEmpty());
        assertEquals(List.of("Mon, Dec 14, 2026", "Sun, Dec 13, 2026", "Tue, Dec 1, 2026"), titlesInOrder(details));
        assertEquals("Follow", follow(details));

        AppStart.tap(details.findViewById(R.id.follow_button));
        assertEquals("Following", follow(details));

        Main main = restart(app.main);
        details = openDetails(main, "Le Quotidien du Port");
        assertEquals("Following", follow(details));
        AppStart.tap(details.findViewById(R.id.follow_button));
        assertEquals("Follow", follow(details));

        main = restart(main);
        assertEquals("Follow", follow(openDetails(main, "Le Quotidien du Port")));
        // after the two picks of onboarding at the first start
        assertEquals(List.of("mynewspapers/AddByCid", "mynewspapers/AddByCid", "mynewspapers/AddByCid", "mynewspapers/DeleteMyNewspaper"), favouriteCalls(app));
    }

    /**
     * The issue rows show whole above Subscribe, the list scrolling clear of it; Subscribe orders the latest issue (get-issues): a paid
     * title's order is refused and the payment screen offers the issue, a free title's is delivered
     * and downloaded.
     */
    @Test
    public void subscribeOrdersTheLatestIssue() {
        AppStart app = AppStart.start();
        IssueDownloadJobTest.device();
        View details = openDetails(app.main, "Evening Courier Business");
        View subscribe = details.findViewById(R.id.subscribe_to_read_button);
        // the issue rows show whole above Subscribe, which lies over the list's end, at first and
        // with the list dragged to its end
        RecyclerView rows = details.findViewById(R.id.publications_detailed_items_view);
        until(() -> rows.getChildCount() > 0);
        showWholeAbove(rows, details.findViewById(R.id.subscribe_to_read_button_container));
        while (rows.canScrollVertically(1)) {
            rows.scrollBy(0, rows.getHeight() / 2);
            AppStart.idle();
        }
        showWholeAbove(rows, details.findViewById(R.id.subscribe_to_read_button_container));
        AppStart.tap(subscribe);
        assertEquals(1, java.util.Collections.frequency(app.server.log, "get-issues"));
        assertNotNull(AppStart.shown(AppStart.dialog().getWindow().getDecorView(), "Buy this issue"));

        app.main.onBackPressed();
        AppStart.idle();
        app.main.onBackPressed();
        AppStart.idle();
        AppStart.tap(openDetails(app.main, "The Morning Ledger").findViewById(R.id.subscribe_to_read_button));
        String layout = "GET /files/issues/100120261214000000010000/layout";
        until(() -> app.server.log.contains(layout));
        assertTrue(app.server.log.contains(layout));
    }

    /** Each row's date and download button on screen show whole, above the footer's top. */
    private static void showWholeAbove(RecyclerView rows, View footer) {
        int[] at = new int[2];
        footer.getLocationInWindow(at);
        int footerTop = at[1], parts = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int id : new int[] {R.id.title, R.id.item_state}) {
                View part = rows.getChildAt(i).findViewById(id);
                if (part == null) continue;
                parts++;
                android.graphics.Rect seen = new android.graphics.Rect();
                assertTrue(part + " not shown", part.getGlobalVisibleRect(seen));
                part.getLocationInWindow(at);
                assertTrue(part + " shows " + seen.height() + " of " + part.getHeight() + ", ends at " + (at[1] + part.getHeight()) + " under the footer at " + footerTop,
                        seen.height() == part.getHeight() && at[1] + part.getHeight() <= footerTop);
            }
        }
        assertTrue(parts > 0);
    }

    /** The issues the details list, as shown. */
    public static List<String> titlesInOrder(View details) {
        RecyclerView list = details.findViewById(R.id.publications_detailed_items_view);
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && AppStart.onScreen(title)) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static List<String> favouriteCalls(AppStart app) {
        List<String> calls = new java.util.ArrayList<>();
        for (String request : app.server.log) {
            if (request.startsWith("GET mynewspapers/")) calls.add(request.substring(4));
        }
        return calls;
    }
}
