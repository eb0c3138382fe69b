/*
 * Builds Main, registers a Service so that the sync manager has one under the app's own service
 * name, and opens a "sport" feed section through the host config on the dialog router. The test
 * then checks that the router's top controller is a CategoryFragment whose webview id holds a
 * NativeSmartFlow ending in a CategoryView.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import static org.junit.Assert.assertTrue;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.controller.CategoryFragment;
import app.di.AppContainer;
import app.dialog.ServiceRepository;

/** A feed section opens as a category screen whose text flow is the native smart flow, holding the section's block list. */
@RunWith(RobolectricTestRunner.class)
public class NativeSmartFlowTest {

    @Test
    public void feedSectionOpensInTheNativeFlow() {
        // setup() takes the activity through create, start, resume and visible, so its routers
        // exist.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ServiceRepository services = AppContainer.getInstance().getSyncManager();
        // Keyed by the general info's service name as a string, the same key a lookup by service
        // name would use.
        services.servicesById.put(String.valueOf(services.generalInfo.serviceName), new Service());
        ShadowLooper.idleMainLooper();
        Router router = main.getDialogRouter();

        AppContainer.getInstance().getHostConfig().openFeedSection(router, new HomeFeedSection("sport"));

        // The last backstack entry is the controller on top, the one the section just pushed.
        Controller top = router.getBackstack().get(router.getBackstackSize() - 1).controller();
        assertTrue(top instanceof CategoryFragment);
        NativeSmartFlow flow = top.getView().findViewById(R.id.webview);
        // The section's block list is the flow's last child.
        assertTrue(flow.getChildAt(flow.getChildCount() - 1) instanceof CategoryView);
    }
}
