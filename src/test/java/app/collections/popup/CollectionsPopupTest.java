/*
 * Makes io work run on the calling thread and starts Main. It seeds the publisher channel's
 * temporary collections cache with four entries and pushes the collections popup through the
 * Navigator with request code 41003. It then checks which collections the adapter keeps and in
 * what order, taps the first row, and checks that the popup is being closed. The scheduler swap is
 * undone after each test.
 */
package app.collections.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.controller.DialogController;
import app.di.AppContainer;
import app.nav.Navigator;

/** The collections popup lists the publisher's label collections (latest news left out) from their cached list; a pick closes it. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsPopupTest {

    @After
    public void reset() {
        // Removes the io scheduler override so it does not carry into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void listsLabelCollectionsAndClosesOnAPick() throws Exception {
        // Trampoline makes the cache read finish on the calling thread, before the list is
        // checked.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        app.dialog.ServiceRepository services = AppContainer.getInstance().getSyncManager();
        Service service = new Service();
        service.setName(String.valueOf(services.generalInfo.serviceName));
        services.servicesById.put(service.getName(), service);
        ((app.di.AppComponent2) AppContainer.getInstance().graph).settingsStore.get().writeCacheFile(JsonParser.parseString("["
                        + "{\"id\":\"latest-news\",\"name\":\"Latest\",\"type\":2},{\"id\":\"sport\",\"name\":\"Sport\",\"type\":2},"
                        + "{\"id\":\"readlater\",\"name\":\"readlater\",\"type\":1},{\"id\":\"culture\",\"name\":\"Culture\",\"type\":2}]"),
                "collections_temporary_cache_" + AppContainer.getInstance().getSessionManager().oemBuildParams.publisherChannel);

        // getHostConfig supplies the Navigator that pushes the popup.
        Navigator navigator = AppContainer.getInstance().getHostConfig();
        // the factory wraps the popup in a dialog
        DialogController dialog = (DialogController) navigator.pushViewWithController(null, main.router, new Bundle(), 41003);
        // The popup itself is the dialog's current controller.
        CollectionsPopupFragment popup = (CollectionsPopupFragment) dialog.getCurrentController();
        ShadowLooper.idleMainLooper();
        RecyclerView list = popup.recyclerView;
        CollectionsAdapter adapter = (CollectionsAdapter) list.getAdapter();
        // Of the four cached entries, only sport and culture are kept, and they keep their order
        // from the cache.
        assertEquals(2, adapter.getItemCount());
        assertEquals("sport", adapter.collections.get(0).id);
        assertEquals("culture", adapter.collections.get(1).id);

        // Laying the list out creates its row views, so child 0 is the sport row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Either flag passes, so the check holds whether the close has finished or is still under
        // way.
        assertTrue(popup.isBeingDestroyed() || popup.isDestroyed());
    }
}
