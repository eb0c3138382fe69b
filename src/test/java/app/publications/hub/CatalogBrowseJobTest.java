package app.publications.hub;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * From Main's start against the server replacement: the local store tab lists the catalog that
 * get-titles gave, and its countries, languages and categories buttons narrow it to the data's
 * publications of the picked option, named on screen; the tab tapped again shows one catalog screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogBrowseJobTest {

    /** The titles a list shows on screen, sorted. */
    static List<String> titles(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && AppStart.onScreen(title)) titles.add(title.getText().toString());
        }
        Collections.sort(titles);
        return titles;
    }

    static View top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller().getView();
    }

    /**
     * Lets the app's work finish until the screen shows the expected result: the catalog query
     * waits out the search's 300 ms debounce, which is no running work yet, and a list shows new
     * items on the next frame.
     */
    public static void until(java.util.function.BooleanSupplier shown) {
        long giveUp = System.nanoTime() + java.util.concurrent.TimeUnit.SECONDS.toNanos(30);
        AppStart.idle();
        while (!shown.getAsBoolean() && System.nanoTime() < giveUp) {
            // the next frame: lists lay out their new items on it
            org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            AppStart.idle();
        }
    }

    static void showsTitles(View root, List<String> expected) {
        until(() -> expected.equals(titles(root, R.id.publications_detailed_items_view)));
        assertEquals(expected, titles(root, R.id.publications_detailed_items_view));
    }

    /** Taps a filter button of the toolbar, then the option's name shown in the filter view. */
    private static void pick(View store, int button, String option) {
        AppStart.tap(store.findViewById(button));
        AppStart.tap(store.findViewById(R.id.publications_filter_items_view), option);
    }

    private static void tapCatalog(AppStart app) {
        AppStart.tap(app.main.navigationBar.getChildAt(0).findViewById(R.id.root_view));
    }

    @Test
    public void localStoreIsBrowsedByCountryCategoryAndLanguage() {
        AppStart app = AppStart.start();
        AppStart.tap(app.main.navigationBar.getChildAt(0).findViewById(R.id.root_view));
        View store = top(app.main.router);
        showsTitles(store, List.of("Diario del Sur", "Evening Courier Business", "Le Quotidien du Port", "Revista Motor y Gol",
                "The Morning Ledger"));

        pick(store, R.id.countries, "United Kingdom");
        showsTitles(store, List.of("Evening Courier Business", "The Morning Ledger"));
        pick(store, R.id.categories, "Business");
        showsTitles(store, List.of("Evening Courier Business"));

        // the tab again: the whole catalog, its categories named a second time, then by language
        tapCatalog(app);
        store = top(app.main.router);
        showsTitles(store, List.of("Diario del Sur", "Evening Courier Business", "Le Quotidien du Port", "Revista Motor y Gol",
                "The Morning Ledger"));
        pick(store, R.id.categories, "Sports");
        showsTitles(store, List.of("Revista Motor y Gol"));
        tapCatalog(app);
        store = top(app.main.router);
        until(() -> titles(top(app.main.router), R.id.publications_detailed_items_view).size() == 5);
        pick(store, R.id.languages, "Spanish");
        showsTitles(store, List.of("Diario del Sur", "Revista Motor y Gol"));
        assertEquals("Spanish", ((TextView) store.findViewById(R.id.publication_toolbar_title)).getText().toString());

        // three taps on the tab in all: one catalog screen over home, which one back leaves
        assertEquals(2, app.main.router.getBackstackSize());
        app.main.onBackPressed();
        AppStart.idle();
        assertEquals(1, app.main.router.getBackstackSize());
    }

    /** Picks a view of the toolbar's tools menu. */
    private static void view(AppStart app, View store, String view) {
        AppStart.tap(store.findViewById(R.id.icon_tools));
        AppStart.tap(org.robolectric.Shadows.shadowOf(app.main.getApplication()).getLatestPopupWindow().getContentView(), view);
    }

    /** The list view shows the catalog's publications (its taller rows the first of them), the grid again all. */
    @Test
    public void listAndGridViewsShowTheCatalog() {
        AppStart app = AppStart.start();
        tapCatalog(app);
        View store = top(app.main.router);
        List<String> all = List.of("Diario del Sur", "Evening Courier Business", "Le Quotidien du Port",
                "Revista Motor y Gol", "The Morning Ledger");
        showsTitles(store, all);

        view(app, store, "List");
        until(() -> !titles(store, R.id.publications_detailed_items_view).isEmpty());
        List<String> listed = titles(store, R.id.publications_detailed_items_view);
        assertEquals(all.subList(0, Math.max(1, listed.size())), listed);

        view(app, store, "Grid");
        showsTitles(store, all);
    }
}
