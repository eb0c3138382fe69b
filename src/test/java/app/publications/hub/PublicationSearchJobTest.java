package app.publications.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static app.publications.hub.CatalogBrowseJobTest.showsTitles;
import static app.publications.hub.CatalogBrowseJobTest.top;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * From Main's start against the server replacement: a word typed key by key in the local store's
 * search and sent with the keyboard's search action lists the catalog's publications whose title
 * holds it; a word that none holds leaves the list empty; the clear button, a finger's size and
 * shown with its image while text is in the box, empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationSearchJobTest {

    /** Types the word key by key, the box keeping each key; the keyboard's search action sends it. */
    private static void type(View store, String text) {
        EditText box = store.findViewById(R.id.search_view);
        AppStart.type(box, text);
        assertEquals(text, box.getText().toString());
        AppStart.action(box);
    }

    @Test
    public void typedTextFindsThePublicationsThatHoldIt() {
        AppStart app = AppStart.start();
        AppStart.tap(app.main.navigationBar.getChildAt(0).findViewById(R.id.root_view));
        View store = top(app.main.router);

        type(store, "diario");
        showsTitles(store, List.of("Diario del Sur"));
        type(store, "port");
        showsTitles(store, List.of("Le Quotidien du Port"));

        type(store, "lago");
        showsTitles(store, List.of());

        // the clear button, a finger's size, empties text typed in the box
        EditText box = store.findViewById(R.id.search_view);
        AppStart.type(box, "zeppelin");
        ImageView clear = store.findViewById(R.id.searchClose);
        assertTrue(AppStart.onScreen(clear) && clear.getDrawable() != null);
        assertTrue(Math.min(clear.getWidth(), clear.getHeight()) >= 24 * clear.getResources().getDisplayMetrics().density);
        AppStart.tap(clear);
        assertEquals("", ((EditText) store.findViewById(R.id.search_view)).getText().toString());
        assertFalse(AppStart.onScreen(clear));
    }
}
