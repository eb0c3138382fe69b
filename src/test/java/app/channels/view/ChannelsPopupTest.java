/*
 * Starts Main and calls showChannelsPopup on its navigation controller with two channel cids and
 * request code 41002. It checks the dialog that gets pushed, its list, close button and loading
 * view, and that tapping close pops it off the router again.
 */
package app.channels.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import app.controller.BaseController;

/** Choosing channels: Navigator.showChannelsPopup opens the channels dialog in a popup on the router; its close button closes it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsPopupTest {

    @Test
    public void showChannelsPopupOpensTheChannelsDialogAndCloseClosesIt() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Router router = main.getRouter();
        // The backstack size before the popup, used later to prove that exactly one entry is added
        // and then removed.
        int before = router.getBackstackSize();
        Bundle args = new Bundle();
        args.putStringArrayList("CHANNEL_CIDS", new ArrayList<>(Arrays.asList("c1", "c2")));

        // The controller returned is the one pushed onto the router.
        BaseController controller = main.navigationController.showChannelsPopup(null, router, args, 41002);
        ShadowLooper.idleMainLooper();

        assertTrue(controller instanceof ChannelsDialogFragment);
        // The request code is written into the same args bundle, under "requestForResult".
        assertEquals(41002, args.getInt("requestForResult"));
        assertEquals(before + 1, router.getBackstackSize());
        View view = controller.getView();
        assertNotNull(view);
        assertNotNull(view.findViewById(R.id.oem_channels_list));
        assertNotNull(((ChannelsDialogFragment) controller).getLoadingStatusView());

        com.evsanor.pressreader.android.oem.AppStart.tap(view.findViewById(R.id.oem_channels_close));
        // After close, the backstack is back to the size it had before the popup.
        assertEquals(before, router.getBackstackSize());
    }
}
