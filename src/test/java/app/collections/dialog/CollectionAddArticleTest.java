/*
 * Makes io work run on the calling thread, takes the device offline and seeds the collections
 * cache with two collections. It then opens the save dialog for an article already in "a", ticks
 * the second collection, presses done, and reads the single offline_actions row the save queues.
 * The scheduler swap is undone after each test.
 */
package app.collections.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatActivity;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;

import app.bookmarks.collections.BookmarkCollectionsAdapter;
import app.catalog.newspapers.db.QueryHelper;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.issue.layout.Article;
import app.view.util.AppUtils;

/** Offline, saving an article to a further collection from its save dialog queues the article's new collection set. */
@RunWith(RobolectricTestRunner.class)
public class CollectionAddArticleTest {

    @After
    public void reset() {
        // Removes the io scheduler override so it does not carry into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void addingAnArticleQueuesItsCollections() throws Exception {
        // Trampoline runs the dialog's io work on the calling thread, so its loads finish before
        // the next line.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.Theme_Pressreader);
        AppCompatActivity activity = controller.setup().get();
        // A null active network leaves the device offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((AppComponent2) AppContainer.getInstance().graph).settingsStore.get().writeCacheFile(JsonParser.parseString(
                "[{\"id\":\"a\",\"name\":\"Mine\",\"type\":2},{\"id\":\"b\",\"name\":\"Work\",\"type\":2}]"), "collections_cache");
        // Registers a Service under the general info's service name so the dialog's lookups by
        // that name resolve to it.
        app.dialog.ServiceRepository services = AppContainer.getInstance().getSyncManager();
        Service service = new Service();
        service.setName(String.valueOf(services.generalInfo.serviceName));
        services.servicesById.put(service.getName(), service);
        Article article = new Article();
        article.title = "story";
        // The article is in "a", which the cache names Mine.
        article.articleIds.add("a");

        AppUtils.showSaveDialog(activity, service, article, null, null);
        // The save dialog is the latest dialog shown.
        CollectionEditDialog dialog = (CollectionEditDialog) ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        // the article's own collection comes ticked; saving the same set is not offered
        assertEquals("Mine", dialog.labelAdapter.selected.iterator().next().name);
        assertFalse(dialog.doneButton.isEnabled());

        // RecyclerView only creates holders for rows it has laid out. Without measure and layout,
        // findViewHolderForAdapterPosition would return null.
        dialog.bookmarksList.measure(0, 0);
        dialog.bookmarksList.layout(0, 0, 1000, 1000);
        // row 0 creates a collection; rows 1 and 2 are Mine and Work
        ((BookmarkCollectionsAdapter.CollectionViewHolder) dialog.bookmarksList.findViewHolderForAdapterPosition(2)).checkBox.performClick();
        // The ticked set now differs from the article's current set, so saving is enabled.
        assertTrue(dialog.doneButton.isEnabled());
        dialog.doneButton.performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        // Exactly one row of action type 5 is queued for the save.
        Cursor queued = QueryHelper.rawQueryLogged("select action_on_item, action_data from offline_actions where action_type=5", new String[0]);
        assertEquals(1, queued.getCount());
        queued.moveToFirst();
        // action_on_item holds the article's title.
        assertEquals("story", queued.getString(0));
        JsonObject data = JsonParser.parseString(queued.getString(1)).getAsJsonObject();
        queued.close();
        // The collection ids are comma-joined. They are compared as a set because the order they
        // are joined in is not pinned down.
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), new HashSet<>(Arrays.asList(data.get("collections").getAsString().split(","))));
        // Both chosen collections already have server ids, so no offline-only ids are recorded.
        assertEquals("", data.get("offline_collections").getAsString());
    }
}
