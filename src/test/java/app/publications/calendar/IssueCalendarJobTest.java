package app.publications.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.issue.download.IssueDownloadJobTest;
import app.publications.hub.CatalogBrowseJobTest;
import app.publications.hub.PublicationDetailsJobTest;

/**
 * From Main's start against the server replacement: the details' calendar offers the dates of the
 * publication's issues in the data and no other; a day without an issue can't be picked, a day
 * with one closes the calendar and opens its issue in the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueCalendarJobTest {

    /** The day cells of the calendar: enabled ones carry their date. */
    private static void cells(View view, List<TextView> into) {
        if (view instanceof TextView && view.getParent() instanceof android.widget.TableRow) into.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) cells(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** A day's cell by its number, among the calendar's day cells. */
    private static TextView day(List<TextView> cells, String number) {
        for (TextView cell : cells) {
            if (number.contentEquals(cell.getText())) return cell;
        }
        throw new AssertionError("no day " + number);
    }

    private static int issueRequests(AppStart app) {
        return Collections.frequency(app.server.log, "get-issues");
    }

    /**
     * The details of that publication: its issues newest first, the calendar enables exactly the
     * data's dates; a day without an issue does nothing, a day with one closes the calendar.
     */
    private static void calendarOf(String title, List<String> shown, List<String> dates, String noIssue, String pick) {
        AppStart app = AppStart.start();
        IssueDownloadJobTest.device();
        View details = PublicationDetailsJobTest.openDetails(app.main, title);
        CatalogBrowseJobTest.until(() -> !PublicationDetailsJobTest.titlesInOrder(details).isEmpty());
        assertEquals(shown, PublicationDetailsJobTest.titlesInOrder(details));

        ImageButton calendar = details.findViewById(R.id.publication_details_toolbar_more);
        assertNotNull(calendar.getDrawable());
        AppStart.tap(calendar);
        PopupWindow popup = Shadows.shadowOf(app.main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        List<TextView> cells = new ArrayList<>();
        cells(popup.getContentView(), cells);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<String> enabled = new ArrayList<>();
        for (TextView cell : cells) {
            if (cell.getTag() instanceof Date) enabled.add(day.format((Date) cell.getTag()));
        }
        assertEquals(dates, enabled);

        // a day without an issue: nothing happens, the calendar stays
        int requests = issueRequests(app);
        TextView none = day(cells, noIssue);
        assertFalse(none.isEnabled());
        assertFalse(none.performClick());
        AppStart.idle();
        assertTrue(popup.isShowing());
        assertEquals(requests, issueRequests(app));

        assertTrue(day(cells, pick).getHeight() * 2 > day(cells, pick).getWidth());
        AppStart.tap(day(cells, pick));
        assertFalse(popup.isShowing());
        CatalogBrowseJobTest.until(() -> Shadows.shadowOf(app.main.getApplication()).peekNextStartedActivity() != null);
        // the picked day's issue is ordered, downloaded and opened in the reader
        Intent reader = Shadows.shadowOf(app.main.getApplication()).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), reader.getComponent().getClassName());
        assertEquals(String.format("202612%02d", Integer.parseInt(pick)), reader.getStringExtra("issue_id").substring(4, 12));
    }

    @Test
    public void calendarOffersTheIssueDatesAndOpensThePickedOne() {
        calendarOf("The Morning Ledger", List.of("Mon, Dec 14, 2026", "Sun, Dec 13, 2026", "Sat, Dec 12, 2026"),
                List.of("2026-12-12", "2026-12-13", "2026-12-14"), "11", "13");
        calendarOf("Le Quotidien du Port", List.of("Mon, Dec 14, 2026", "Sun, Dec 13, 2026", "Tue, Dec 1, 2026"),
                List.of("2026-12-01", "2026-12-13", "2026-12-14"), "12", "14");
    }
}
