/*
 * Checks the auto-delivery screen for one registered service. A Service named mine with id 5 goes
 * into the repository's map, and three Subscription2 rows are stored, two of them for mine.
 * pushServiceController then opens the screen for id 5. The view model's result must be a success,
 * and the adapter must list only the two mine rows, ordered by title. The RecyclerView is measured
 * and laid out by hand so that a row exists to click. The click must show an AlertDialog with a
 * visible positive button.
 */
package app.ixnotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.di.AppContainer;
import app.dialog.Resource;
import app.dialog.ServiceRepository;
import app.ixnotor.adapter.IxnotorAdapter;
import app.ixnotor.fragment.IxnotorFragment;
import app.subscriptions.model.Subscription2;
import app.subscriptions.sync.SubscriptionManager;

/** The auto-delivery screen of a service lists that service's stored subscriptions by title (the server is unreachable); a tap on one asks to unsubscribe. */
@RunWith(RobolectricTestRunner.class)
public class IxnotorScreenTest {

    @Test
    public void listsOnlyThisServicesSubscriptionsByTitle() throws InterruptedException {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        AppStart.idle();
        ServiceRepository services = AppContainer.getInstance().getSyncManager();
        Service service = new Service();
        service.setName("mine");
        service.serviceId = 5L;
        // Registered under its name. The screen is opened by id 5 below, and the stored rows carry
        // the same name.
        services.servicesById.put(service.getName(), service);
        // Zeta and Alpha belong to mine, Beta to other. Alpha is inserted after Zeta yet must come
        // first, so the list is ordered by title, not by insert order.
        SubscriptionManager.dao.insertAll(Arrays.asList(
                new Subscription2(1, "mine", "c1", "Zeta", "ES", "es"),
                new Subscription2(2, "other", "c2", "Beta", "ES", "es"),
                new Subscription2(3, "mine", "c3", "Alpha", "FR", "fr")));

        IxnotorFragment screen = AppContainer.getInstance().getHostConfig().pushServiceController(main.getRouter(), 5L);
        AppStart.idle();

        assertTrue(screen.viewModel.getResults().getValue() instanceof Resource.Success);
        List<Subscription2> shown = ((IxnotorAdapter) screen.recyclerView.getAdapter()).getCurrentList();
        assertEquals(2, shown.size());
        assertEquals("Alpha", shown.get(0).title);
        assertEquals("Zeta", shown.get(1).title);

        // Tapping a row asks whether to unsubscribe from it.
        screen.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Without this measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        screen.recyclerView.layout(0, 0, 480, 800);
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // ShadowDialog gives the most recently created dialog, here the one opened by the row's
        // click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertTrue(dialog.isShowing());
        assertTrue(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).isShown());
    }
}
