/*
 * Drives the accounts screen that the host config's openServicePage opens on a freshly set up Main
 * activity. The services are put straight into the app container's ServiceRepository, and all of
 * them point at a local address where nothing answers. Each test makes Rx io work run on the
 * calling thread and idles the main looper after each action. It then reads the top controller of
 * the main router as the AccountsViewController and finds its details child through the child
 * routers. Rx hooks are reset in finally so later tests get the normal schedulers back.
 */
package app.account.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.ClosedPortApplication;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.di.AppContainer;
import app.dialog.ServiceRepository;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The accounts screen the navigator opens for a service: the list of accounts, the primary first, and that service's
 * details beside it; an inactive device account offers to reset its activation (remove the service).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsScreenTest {

    /**
     * Builds a registered-user Service and puts it into servicesById under its name, so the screen
     * finds it among the repository's services; the URL given is the closed address.
     */
    private static Service account(ServiceRepository services, String name, long id, String title, String url) {
        Service service = new Service();
        service.setName(name);
        service.setDisplayName(title);
        service.serviceId = id;
        service.accountType = Service.AccountType.RegisteredUser;
        service.setUrl(url);
        services.servicesById.put(name, service);
        return service;
    }

    // A local address that nothing answers on.
    private static String closedAddress() {
        return ClosedPortApplication.address() + "/";
    }

    /**
     * Returns the first child router whose top controller is an AccountDetailsController, or null
     * when none is; it assumes every child router holds at least one controller, since an empty
     * backstack makes the index -1.
     */
    private static AccountDetailsController details(AccountsViewController accounts) {
        for (Router router : accounts.getChildRouters()) {
            Controller top = router.getBackstack().get(router.getBackstackSize() - 1).controller();
            if (top instanceof AccountDetailsController) {
                return (AccountDetailsController) top;
            }
        }
        return null;
    }

    @Test
    public void theServicePageListsTheAccountsAndShowsThatOnesDetails() throws Exception {
        // Makes io-scheduled Rx work run synchronously on the calling thread, so loading finishes
        // within the looper idles below.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        String closed = closedAddress();
        try {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            ServiceRepository services = AppContainer.getInstance().getSyncManager();
            // The primary account is registered under the name from generalInfo.serviceName, which
            // is why "Home account" is expected at index 0 even though the library's page is the
            // one opened.
            account(services, String.valueOf(services.generalInfo.serviceName), 7, "Home account", closed);
            Service library = account(services, "library", 8, "Library card", closed);

            AppContainer.getInstance().getHostConfig().openServicePage(main.getRouter(), library);
            // Idling the main looper runs the posted router transactions and view setup before the
            // backstack is read.
            shadowOf(Looper.getMainLooper()).idle();
            Router router = main.getRouter();
            AccountsViewController accounts = (AccountsViewController) router.getBackstack().get(router.getBackstackSize() - 1).controller();
            AccountsFragment list = accounts.menuController;
            assertEquals("Home account", list.accounts.get(0).title);
            assertEquals("Library card", list.accounts.get(1).title);
            // The details pane shows the service the page was opened for, not the primary.
            assertSame(library, details(accounts).service);

            // No server has confirmed the accounts, so they stay locked: a row can't be switched to.
            assertFalse(list.accounts.get(0).enabled);
            // Builds row 0's view from the adapter and clicks it directly, standing for a tap on
            // the primary's row; because the row is disabled, the details must still show the
            // library afterwards.
            list.listView.getAdapter().getView(0, null, list.listView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(library, details(accounts).service);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void resettingAnInactiveDeviceAccountUnregistersItAndShowsThePrimaryAgain() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // AsyncTask work is also run inline, so the unregistering finishes within the looper idle;
        // both hooks are undone in finally.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            String url = closedAddress();
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            ServiceRepository services = AppContainer.getInstance().getSyncManager();
            Service primary = account(services, String.valueOf(services.generalInfo.serviceName), 7, "Home account", url);
            Service device = account(services, "kiosk", 9, "Kiosk", url);
            // Marking the service as an inactive device account is what makes the details offer
            // the reset row found below.
            device.accountType = Service.AccountType.DeviceAccount;
            device.active = false;

            AppContainer.getInstance().getHostConfig().openServicePage(main.getRouter(), device);
            shadowOf(Looper.getMainLooper()).idle();
            Router router = main.getRouter();
            AccountsViewController accounts = (AccountsViewController) router.getBackstack().get(router.getBackstackSize() - 1).controller();
            ViewGroup subscription = details(accounts).getView().findViewById(R.id.subcription_container);
            // The reset entry is taken as the second child of the subscription container and
            // confirmed by its label matching error_access_account.
            View reset = subscription.getChildAt(1);
            assertEquals(main.getString(R.string.error_access_account),
                    ((TextView) reset.findViewById(R.id.label)).getText().toString());

            reset.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After the click the kiosk service is gone from the repository, only one list entry
            // still has a service, and the details fall back to the primary.
            assertNull(services.getServiceByName("kiosk"));
            assertEquals(1, accounts.menuController.accounts.stream().filter(a -> a.service != null).count());
            assertSame(primary, details(accounts).service);
        } finally {
            ShadowPausedAsyncTask.reset();
            RxJavaPlugins.reset();
        }
    }
}
