package app.publications.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.issue.download.IssueDownloadJobTest;
import app.issue.download.LibraryItem;

/**
 * From Main's start against the server replacement: with more issues downloaded than My Library's
 * carousel shows, its downloaded header offers "See all", which opens the search screen. Text
 * typed there waits for the stories to be asked for: the status's button sends it as the article
 * search the settings select, and the All tab lists the data's articles that hold it (their titles
 * in stubs/server/data/articles.txt); text no article holds ends in the app's empty state
 * ("Error searching for ...").
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleSearchJobTest {

    /** Taps the download button of the details' issue of that date and waits for its pages and layout. */
    private static void download(View details, String date) {
        RecyclerView issues = details.findViewById(R.id.publications_detailed_items_view);
        for (int i = 0; i < issues.getChildCount(); i++) {
            TextView title = issues.getChildAt(i).findViewById(R.id.title);
            if (title == null || !date.contentEquals(title.getText())) continue;
            DownloadProgressView button = issues.getChildAt(i).findViewById(R.id.download_progress);
            AppStart.tap(button.stateIcon);
            CatalogBrowseJobTest.until(() -> {
                LibraryItem item = button.getModel().getCurrentState().item;
                return item != null && item.isDownloaded() && item.hasLayout();
            });
            return;
        }
        throw new AssertionError("no issue of " + date);
    }

    /** The "See all" of My Library's downloaded header, on screen, or null. */
    private static View downloadsSeeAll(AppStart app, View library) {
        TextView header = AppStart.shown(library, app.main.getString(R.string.my_downloads));
        return header == null ? null : AppStart.shown((View) header.getParent(), app.main.getString(R.string.see_all));
    }

    /** The page the search screen shows first (All): its stories' list and status. */
    private static View allTab(AppStart app) {
        ViewGroup pages = (ViewGroup) ((ViewGroup) app.main.findViewById(R.id.search_results_viewpager)).getChildAt(0);
        return pages.getChildAt(0);
    }

    /** The All tab's row that asks for the stories, under the publications found. */
    private static TextView loadStories(AppStart app) {
        CatalogBrowseJobTest.until(() -> allTab(app).findViewById(R.id.load_stories) != null);
        TextView row = allTab(app).findViewById(R.id.load_stories);
        assertEquals(app.main.getString(R.string.stories), row.getText().toString());
        return row;
    }

    private static LoadingStatusView status(AppStart app) {
        return allTab(app).findViewById(R.id.search_results_articles_loading_status_view);
    }

    /** Types the text: it waits, and the status offers the button that asks for the stories. */
    private static void type(AppStart app, String text) {
        int searches = Collections.frequency(app.server.log, "GET search/GetArticles");
        EditText box = app.main.findViewById(R.id.search_search).findViewById(R.id.search_view);
        assertTrue("search box not on screen", AppStart.onScreen(box));
        box.setText(text);
        CatalogBrowseJobTest.until(() -> allTab(app) != null && status(app).button.isShown());
        assertTrue(AppStart.onScreen(status(app).button));
        assertEquals(app.main.getString(R.string.search), status(app).button.getText().toString());
        assertEquals(searches, Collections.frequency(app.server.log, "GET search/GetArticles"));
    }

    /** Taps the shown view that asks for the stories; returns the stories the All tab lists. */
    private static List<String> stories(AppStart app, View button) {
        int searches = Collections.frequency(app.server.log, "GET search/GetArticles");
        AppStart.tap(button);
        assertTrue(Collections.frequency(app.server.log, "GET search/GetArticles") > searches);
        RecyclerView list = allTab(app).findViewById(R.id.search_results_articles_items_view);
        List<String> titles = new ArrayList<>();
        // the stories follow the publications found: the list is scrolled down to them, as a user does
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView shown = row.findViewById(R.id.status_frame) == null ? null : row.findViewById(R.id.title);
                String title = shown != null && AppStart.onScreen(shown) ? shown.getText().toString() : null;
                if (title != null && !titles.contains(title)) titles.add(title);
            }
            if (!list.canScrollVertically(1)) break;
            list.scrollBy(0, list.getHeight() / 2);
        }
        return titles;
    }

    @Test
    public void typedTextFindsTheStoriesThatHoldIt() {
        IssueDownloadJobTest.device();
        AppStart app = AppStart.start();
        // My Library once before anything is downloaded: it says so
        AppStart.tap(app.main.navigationBar.getChildAt(2).findViewById(R.id.root_view));
        assertTrue(AppStart.shown(app.main.findViewById(R.id.recycler_view), app.main.getString(R.string.my_downloads_empty)) != null);
        for (String title : List.of("The Morning Ledger", "Diario del Sur", "Le Quotidien du Port")) {
            IssueDownloadJobTest.download(app, title);
        }
        download(PublicationDetailsJobTest.openDetails(app.main, "The Morning Ledger"), "Sun, Dec 13, 2026");
        app.main.onBackPressed();
        AppStart.idle();

        // My Library again: the downloaded header's "See all" opens the search screen
        AppStart.tap(app.main.navigationBar.getChildAt(2).findViewById(R.id.root_view));
        View library = app.main.findViewById(R.id.recycler_view);
        CatalogBrowseJobTest.until(() -> downloadsSeeAll(app, library) != null);
        AppStart.tap(downloadsSeeAll(app, library));
        assertTrue(app.main.findViewById(R.id.search_search).isShown());

        type(app, "geneva");
        assertEquals(List.of("Trade talks resume in Geneva"), stories(app, status(app).button));

        // a publication is found too: the stories' row under it asks for them
        type(app, "morning");
        assertEquals(List.of("Harbour bridge reopens after winter repairs"), stories(app, loadStories(app)));

        type(app, "zeppelin");
        assertEquals(List.of(), stories(app, status(app).button));
        TextView message = status(app).message;
        assertTrue(message.isShown());
        assertEquals(app.main.getString(R.string.error_searching, "zeppelin"), message.getText().toString());
    }
}
