package app.issue.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.di.AppContainer;
import app.dialog.TaskExecutor;

/**
 * From Main's start, a downloaded issue opened from My Library: the page toolbar's contents button
 * and, read as text, the text flow's list the issue's sections, and a section picked opens its
 * first page (and moves the open text flow there); the page left is where the issue opens again
 * after a new start; the top bar's search lists the issue's articles that hold a word.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueContentsTest {

    /**
     * Lets the app's work finish until it shows what the user waits for: the reader's text comes
     * in on later frames, so each round runs the next frame's tasks too.
     */
    static void until(java.util.function.BooleanSupplier shown) {
        // a guard against a result that never shows, not a wait
        long giveUp = System.nanoTime() + java.util.concurrent.TimeUnit.MINUTES.toNanos(2);
        AppStart.idle();
        while (!shown.getAsBoolean()) {
            if (System.nanoTime() > giveUp) throw new AssertionError("not shown");
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            AppStart.idle();
        }
    }

    /** The issue of that title opened from My Library's tab, as a user taps them; the reader Android starts. */
    public static ActivityController<NewspaperView> openFromLibrary(AppStart app, String title) {
        AppStart.tap(app.main.navigationBar.getChildAt(2).findViewById(R.id.root_view));
        AppStart.tap(IssueDownloadJobTest.libraryIssue(app, title));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<NewspaperView> reader = Robolectric.buildActivity(NewspaperView.class, intent).setup();
        until(() -> reader.get().renderView != null && reader.get().renderView.currentPage != null);
        return reader;
    }

    /** Back until the reader closes (what shows over its pages closes first); Android then destroys it. */
    public static void leave(ActivityController<NewspaperView> reader) {
        for (int press = 0; press < 3 && !reader.get().isFinishing(); press++) {
            reader.get().onBackPressed();
            IssueDownloadJobTest.runFade(reader.get());
            AppStart.idle();
        }
        assertTrue(reader.get().isFinishing());
        reader.pause().stop().destroy();
        AppStart.idle();
    }

    /** The page toolbar's text button shows the issue's text; returns it once that story shows. */
    public static IssueTextView textFlow(NewspaperView reader, String story) {
        AppStart.tap(reader.pageViewToolbar.findViewById(R.id.tools_switch_to_sf));
        IssueDownloadJobTest.runFade(reader);
        NativeSmartFlow flow = (NativeSmartFlow) reader.articleView;
        IssueTextView text = (IssueTextView) flow.getChildAt(flow.getChildCount() - 1);
        until(() -> AppStart.shown(text, story) != null);
        return text;
    }

    @Test
    public void theTextFlowsContentsButtonMovesBetweenSections() {
        IssueDownloadJobTest.device();
        AppStart app = AppStart.start();
        IssueDownloadJobTest.download(app, "Diario del Sur");
        ActivityController<NewspaperView> opened = openFromLibrary(app, "Diario del Sur");
        NewspaperView reader = opened.get();

        // the page toolbar's contents button lists the sections; "Local" opens on its first page
        View contentsButton = reader.pageViewToolbar.findViewById(R.id.icPageSlider);
        assertNotNull("contents button has no image", ((android.widget.ImageView) contentsButton).getDrawable());
        AppStart.tap(contentsButton);
        View pageSections = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        until(() -> AppStart.shown(pageSections, "Local") != null);
        assertNotNull("contents close has no image", ((android.widget.ImageView) pageSections.findViewById(R.id.close)).getDrawable());
        AppStart.tap(pageSections, "Local");
        assertEquals(3, reader.renderView.currentPage.pageNumber);

        assertTrue("the compact slider leaves the page in sight", reader.compactPageSlider.getHeight() < reader.windowContainer.getHeight() / 2);
        // the page toolbar's more button lists the reader's options; Screen timeout opens its choices
        assertFalse("no share without a handler", AppStart.onScreen(reader.pageViewToolbar.findViewById(R.id.tools_share)));
        AppStart.tap(reader.pageViewToolbar.findViewById(R.id.tools_more));
        View options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppStart.tap(options, "Screen timeout");
        assertNotNull(AppStart.shown(AppStart.dialog().getWindow().getDecorView(), "Screen timeout"));
        AppStart.dialog().dismiss();
        // the favourite button, clear of the toolbar's buttons, shows the publication a favourite
        // (picked at the start) and makes it stop being one
        assertEquals(R.drawable.ic_favorite_white, shadowOf(reader.favouriteButton.getDrawable()).getCreatedFromResId());
        AppStart.tap(reader.favouriteButton);
        assertTrue(app.server.log.contains("GET mynewspapers/DeleteMyNewspaper"));
        // on a phone the top bar shows no home or page-mode button: the reader gives them no job
        assertFalse(AppStart.onScreen(reader.pageViewToolbar.findViewById(R.id.icHome)));
        assertFalse(AppStart.onScreen(reader.pageViewToolbar.findViewById(R.id.icPageMode)));
        // the top bar's search and more buttons and the compact slider's back and hide buttons show an image
        for (View button : new View[]{reader.pageViewToolbar.getSearchView().searchIcon, reader.pageViewToolbar.findViewById(R.id.icMore), reader.compactPageSlider.findViewById(R.id.back), reader.compactPageSlider.findViewById(R.id.hide_page_slider)}) {
            assertTrue(AppStart.onScreen(button) && ((android.widget.ImageView) button).getDrawable() != null);
        }

        // left on page 3, the issue opens on page 3 once the library is read from the database
        // again, as a new process reads it
        leave(opened);
        IssueDownloadJobTest.untilDone(TaskExecutor.DEFAULT);
        AppContainer.getInstance().getPressMediator().loadFromDatabase();
        reader = openFromLibrary(app, "Diario del Sur").get();
        assertEquals(3, reader.renderView.currentPage.pageNumber);
        // no longer a favourite there, the favourite button makes it one again
        int favourites = java.util.Collections.frequency(app.server.log, "GET mynewspapers/AddByCid");
        AppStart.tap(reader.favouriteButton);
        assertEquals(favourites + 1, java.util.Collections.frequency(app.server.log, "GET mynewspapers/AddByCid"));

        IssueTextView text = textFlow(reader, "Nueva biblioteca en el barrio norte");
        // the text flow's contents button lists the sections too; "Portada" opens on its first page
        AppStart.tap(text.findViewById(R.id.toolbar_toc));
        PopupWindow contents = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no contents shown", contents);
        until(() -> AppStart.shown(contents.getContentView(), "Portada") != null);
        AppStart.tap(contents.getContentView(), "Portada");
        assertEquals(1, reader.renderView.currentPage.pageNumber);
        assertEquals("Portada", reader.renderView.currentPage.sectionName);
        // the text flow moves to the section too: its heading first, its position line on its page
        assertTrue(text.positionText.getText().toString().endsWith(reader.getString(R.string.title_page, 1, 4)));
        assertEquals("Portada", ((app.feed.item.model.TextItem) text.flowAdapter.getRow(
                ((androidx.recyclerview.widget.LinearLayoutManager) text.recyclerView.getLayoutManager()).findFirstVisibleItemPosition()).item).text);
        // its other contents button shows the contents image, as the first does
        assertEquals(R.drawable.ic_radio_toc, shadowOf(((android.widget.ImageView) text.findViewById(R.id.tools_font)).getDrawable()).getCreatedFromResId());

        // back to the pages: the top bar's search finds the issue's articles with a word, and a
        // result opens the article; a word in none shows the message
        leaveFlow(reader);
        AppStart.tap(reader.pageViewToolbar.getSearchView().searchIcon);
        View results = search(reader, "biblioteca");
        until(() -> AppStart.shown(results, "Nueva biblioteca en el barrio norte") != null);
        assertEquals(1, rowsShowing(results, "Nueva biblioteca en el barrio norte"));
        assertNull(AppStart.shown(results, "El puerto bate su record de cruceros"));
        AppStart.tap(results, "Nueva biblioteca en el barrio norte");
        View article = reader.getTopFragment().getView();
        until(() -> AppStart.shown(article, "La nueva biblioteca del barrio norte abre sus puertas con diez mil libros.") != null);
        leaveFlow(reader);
        View nothing = search(reader, "tormenta");
        String none = reader.getString(R.string.local_store_nothing_found);
        until(() -> AppStart.shown(nothing, none) != null);
        assertEquals(1, rowsShowing(nothing, none));
        // the field taken again lists the words searched; a tap on one searches it
        leaveFlow(reader);
        AppStart.tap(reader.pageViewToolbar.getSearchView().searchClose);
        View suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        until(() -> AppStart.shown(suggestions, "biblioteca") != null);
        AppStart.tap(suggestions, "biblioteca");
        View again = results(reader);
        until(() -> AppStart.shown(again, "Nueva biblioteca en el barrio norte") != null);
    }

    /** Swipes the results list six times, to its end; returns how many of its rows showed that text. */
    private static int rowsShowing(View results, String text) {
        androidx.recyclerview.widget.RecyclerView list = ((com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView) results).recyclerView;
        java.util.Set<Integer> rows = new java.util.HashSet<>();
        for (int swipe = 0; swipe <= 6; swipe++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppStart.shown(list.getChildAt(i), text) != null) rows.add(list.getChildAdapterPosition(list.getChildAt(i)));
            }
            list.scrollBy(0, list.getHeight() / 2);
            AppStart.idle();
        }
        return rows.size();
    }

    /** The back key closes what shows over the pages (an article, search results, the text flow). */
    private static void leaveFlow(NewspaperView reader) {
        for (int press = 0; press < 4 && ((View) reader.articleView).isShown(); press++) {
            reader.onBackPressed();
            IssueDownloadJobTest.runFade(reader);
            AppStart.idle();
        }
        assertFalse(((View) reader.articleView).isShown());
    }

    /**
     * The word typed in the top bar's open search field is searched by the keyboard's action.
     * Returns the results shown over the text flow.
     */
    private static View search(NewspaperView reader, String word) {
        com.evsanor.pressreader.android.search.SearchView search = reader.pageViewToolbar.getSearchView();
        if (AppStart.onScreen(search.searchClose)) AppStart.tap(search.searchClose);
        AppStart.type(search.searchEdit, word);
        // the typed word shows whole in the field (a letter takes about half the text's size)
        assertTrue(search.searchEdit.getWidth() - search.searchEdit.getTotalPaddingLeft() - search.searchEdit.getTotalPaddingRight()
                >= word.length() * search.searchEdit.getTextSize() / 2);
        AppStart.action(search.searchEdit);
        return results(reader);
    }

    /** The results shown over the text flow. */
    private static View results(NewspaperView reader) {
        IssueDownloadJobTest.runFade(reader);
        NativeSmartFlow flow = (NativeSmartFlow) reader.articleView;
        return flow.getChildAt(flow.getChildCount() - 1);
    }
}
