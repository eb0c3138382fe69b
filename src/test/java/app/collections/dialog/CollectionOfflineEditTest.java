/*
 * Offline, starting from a cache that holds only "Mine", the dialog creates a public collection
 * "Trips", renames Mine to "Ours" and then deletes Trips. After each step the test checks the
 * adapter's names, the cached JSON file and the count of queued offline_actions rows. The steps
 * share the dialog, the cache and the queue, so they must run in this order.
 */
package app.collections.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.catalog.newspapers.db.QueryHelper;
import app.comments.tasks.CollectionsRepository;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.feed.selection.CollectionSelection;
import app.io.FileUtils;
import app.issue.layout.Article;
import app.rx.RxBus;

/** Offline, the collections dialog creates, renames and deletes collections in the cached list and queues each change for the server. */
@RunWith(RobolectricTestRunner.class)
public class CollectionOfflineEditTest {

    /**
     * Joins the adapter's names with a trailing comma, so the list after the create reads
     * "Trips,Mine,".
     */
    private static String names(CollectionEditDialog dialog) {
        StringBuilder names = new StringBuilder();
        for (Collection c : dialog.labelAdapter.collections) {
            names.append(c.name).append(',');
        }
        return names.toString();
    }

    @Test
    public void createRenameAndDeleteGoToTheCacheAndTheList() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.Theme_Pressreader);
        AppCompatActivity activity = controller.setup().get();
        // With no active network, each change goes to the offline queue.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CollectionsRepository repository = ((AppComponent2) AppContainer.getInstance().graph).settingsStore.get();
        repository.writeCacheFile(JsonParser.parseString("[{\"id\":\"a\",\"name\":\"Mine\",\"type\":2,\"isPublic\":false}]"), "collections_cache");
        app.dialog.ServiceRepository services = AppContainer.getInstance().getSyncManager();
        Service service = new Service();
        service.setName(String.valueOf(services.generalInfo.serviceName));
        services.servicesById.put(service.getName(), service);
        Article article = new Article();
        // No collection JSON is passed, and the adapter shows the cached Mine.
        CollectionEditDialog dialog = new CollectionEditDialog(activity, service, null, article.articleIds, article);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mine,", names(dialog));

        dialog.labelNameInput.getEditText().setText("Trips");
        // Ticking public stores the new collection with isPublic true.
        dialog.publicCheckBox.setChecked(true);
        dialog.createLabelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the new collection has no server id yet: it is cached under its queued action's id
        long offlineId = dialog.labelAdapter.collections.get(0).offlineId;
        // The new collection is listed ahead of Mine.
        assertEquals("Trips,Mine,", names(dialog));

        // The event for Mine fills the input with its name. The next press of create then renames
        // Mine instead of adding a collection.
        RxBus.instance.post(new CollectionSelection(3, dialog.labelAdapter.collections.get(1)));
        assertEquals("Mine", dialog.labelNameInput.getEditText().getText().toString());
        dialog.labelNameInput.getEditText().setText("Ours");
        dialog.createLabelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trips,Ours,", names(dialog));

        // The rename keeps Mine's id and other fields. Trips has no id, carries the offline_id
        // read from the adapter, and sits last in the file though it is first in the list.
        assertEquals("[{\"id\":\"a\",\"name\":\"Ours\",\"type\":2,\"isPublic\":false},"
                        + "{\"type\":2,\"name\":\"Trips\",\"isPublic\":true,\"offline_id\":" + offlineId + "}]",
                FileUtils.readFully(activity.openFileInput("collections_cache")).toString());
        Cursor queued = QueryHelper.rawQueryLogged("select action_id from offline_actions", new String[0]);
        // Two actions are queued: the create and the rename.
        assertEquals(2, queued.getCount());
        queued.close();

        // a collection the server never saw: its queued creation is dropped, nothing is queued
        dialog.deleteCollection(dialog.labelAdapter.collections.get(0), null, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Trips is gone from the list, and only Ours remains.
        assertEquals("Ours,", names(dialog));
        assertEquals("[{\"id\":\"a\",\"name\":\"Ours\",\"type\":2,\"isPublic\":false}]",
                FileUtils.readFully(activity.openFileInput("collections_cache")).toString());
        queued = QueryHelper.rawQueryLogged("select action_id from offline_actions", new String[0]);
        // One action is left, the rename.
        assertEquals(1, queued.getCount());
        queued.close();
    }
}
