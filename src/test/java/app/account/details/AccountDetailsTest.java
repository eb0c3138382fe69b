package app.account.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.accounts.settings.view.EditPersonalInfoView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.catalog.subscription.SubscriptionStatus;
import app.devices.DeviceManagementFragment;
import app.di.AppContainer;
import app.dialog.ServiceRepository;
import app.dialog.SubscriptionState;
import app.library.home.MoreController;
import app.purchase.bundle.UserBundleProduct;
import app.resources.download.ResourceSource;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The account details screen that the More screen's account button opens for a signed-in account whose
 * server is a local one answering every request with an error: subscription and products, email toggles, edit personal
 * info, devices, the avatar, sign out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsTest {

    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private String address;
    private Main main;
    private ServiceRepository services;
    private Service service;
    private Router pane;
    private AccountDetailsController details;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Controller top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    @Before
    public void openDetails() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The online services address, as the server's resource list hands it to the app.
        ResourceSource.onlineViewSource.pendingUrls.clear();
        ResourceSource.onlineViewSource.addUrl(address);
        main = Robolectric.buildActivity(Main.class).setup().get();
        services = AppContainer.getInstance().getSyncManager();
        service = new Service();
        service.setName(String.valueOf(services.generalInfo.serviceName));
        service.serviceId = 7;
        service.accountType = Service.AccountType.RegisteredUser;
        service.setUrl(address);
        service.active = true;
        services.servicesById.put(service.getName(), service);
        // Account management is off until the client config turns it on, as here.
        AppContainer.getInstance().getSessionManager().settingsOption.setAccountManagementEnabled(true);
        MoreController more = (MoreController) main.navigationController.viewControllerFactory.createSettingsFragment(null);
        main.getRouter().pushController(RouterTransaction.with(more));
        idle();
        assertEquals(View.VISIBLE, more.getView().findViewById(R.id.button_account).getVisibility());
        more.getView().findViewById(R.id.button_account).performClick();
        idle();
        pane = more.getChildRouters().get(0);
        details = (AccountDetailsController) top(pane);
        // What the profile load hands to the screen.
        details.showUserInfo(new UserInfo("reader@example.com", "Ann", "Lee", "ann", true, false));
        idle();
        requests.clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
        ResourceSource.onlineViewSource.pendingUrls.remove(address);
        RxJavaPlugins.reset();
    }

    @Test
    public void emailTogglesFlipAndTurnBackWhenTheServerRefuses() {
        SettingsCheckBoxView digest = details.getView().findViewById(R.id.news_digest_switch);
        SettingsCheckBoxView offers = details.getView().findViewById(R.id.offers_and_promotions_switch);
        assertFalse(digest.getCheckBox().isChecked());
        assertTrue(offers.getCheckBox().isChecked());

        digest.performClick();
        assertTrue(digest.getCheckBox().isChecked());
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("get-access-token")));
        idle();
        assertFalse(digest.getCheckBox().isChecked());
        assertFalse(details.newsDigestEnabled);
        assertEquals(main.getString(R.string.error_network_error), ShadowToast.getTextOfLatestToast());

        offers.performClick();
        assertFalse(offers.getCheckBox().isChecked());
        idle();
        assertTrue(offers.getCheckBox().isChecked());
        assertTrue(details.offersEnabled);
    }

    @Test
    public void subscriptionAndProductsAreListedAndCancellingAProductAsksTheServer() throws Exception {
        SubscriptionState state = new SubscriptionState();
        state.productId = "Premium";
        BundleProduct bundle = new BundleProduct();
        bundle.name = "Sports pack";
        bundle.description = "All sports titles";
        details.products = new ArrayList<>(Collections.singletonList(
                new UserBundleProduct(42, bundle, SubscriptionStatus.Active, null, new ArrayList<>(), 0)));
        new DetailsPairConsumer(details).accept(new Pair<>(state, new SparseArray<>()));

        ViewGroup subscription = details.getView().findViewById(R.id.subcription_container);
        // The header row stays, the spinner shown while loading goes.
        assertEquals(2, subscription.getChildCount());
        assertFalse(subscription.getChildAt(0) instanceof ProgressBar);
        assertEquals("Premium", ((TextView) subscription.getChildAt(1).findViewById(R.id.label)).getText().toString());
        ViewGroup products = details.getView().findViewById(R.id.products_container);
        assertEquals(2, products.getChildCount());
        assertEquals("Sports pack", ((TextView) products.getChildAt(1).findViewById(R.id.product_name)).getText().toString());
        assertEquals("All sports titles", ((TextView) products.getChildAt(1).findViewById(R.id.product_description)).getText().toString());

        products.getChildAt(1).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.bundle_product_cancel),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        assertTrue(requests.isEmpty());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(requests.toString(), requests.get(0).contains("cancel-bundle") && requests.get(0).contains("42"));
        // Refused: the product stays.
        assertEquals(1, details.products.size());
        assertEquals(2, products.getChildCount());
    }

    @Test
    public void editPersonalInfoShowsTheProfileAndClosesOnSave() {
        ViewGroup rows = details.getView().findViewById(R.id.info_container);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        idle();
        Controller dialog = top(main.dialogRouter);
        EditPersonalInfoView form = (EditPersonalInfoView) top(dialog.getChildRouters().get(0)).getView();
        assertEquals("ann", form.nicknameView.getText().toString());
        assertEquals("reader@example.com", form.emailView.getText().toString());

        form.nicknameView.setText("");
        form.findViewById(R.id.edit_user_info_confirm_button).performClick();
        idle();
        assertEquals(main.getString(R.string.error_empty_field),
                String.valueOf(((TextInputLayout) form.findViewById(R.id.til_nickname)).getError()));
        assertTrue(requests.isEmpty());

        // A changed name goes to the server, which fails here: the form stays open with the error.
        form.nicknameView.setText("annie");
        assertNull(((TextInputLayout) form.findViewById(R.id.til_nickname)).getError());
        form.findViewById(R.id.edit_user_info_confirm_button).performClick();
        idle();
        assertEquals(dialog, top(main.dialogRouter));

        // Nothing changed: nothing to send, the form closes.
        form.nicknameView.setText("ann");
        form.findViewById(R.id.edit_user_info_confirm_button).performClick();
        idle();
        assertFalse(main.dialogRouter.getBackstack().stream().anyMatch(t -> t.controller() == dialog));
    }

    @Test
    public void manageDevicesOpensTheDeviceListWhichAsksTheServer() {
        details.getView().findViewById(R.id.device_management_action_view).performClick();
        idle();
        assertTrue(top(pane) instanceof DeviceManagementFragment);
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("get-activations")));
    }

    @Test
    public void avatarCaptureStartsTheCameraAndTheCroppedPictureIsSent() {
        details.getView().findViewById(R.id.btn_take_photo).performClick();
        idle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivity().getAction());

        // The picture comes back from the cropper; the upload first asks for an access token, which the server refuses.
        details.onActivityResult(2, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        idle();
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("get-access-token")));
        assertEquals(main.getString(R.string.error_network_error), ShadowToast.getTextOfLatestToast());
        assertNull(details.resultHandler.avatarUrl);
    }

    @Test
    public void signOutAsksThenUnregistersAndForgetsTheAccount() {
        details.getView().findViewById(R.id.sign_out_block).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.sign_out), ((android.widget.TextView) confirm.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(requests.toString(), requests.get(0).contains("unregister"));
        assertNull(services.getServiceByName(service.getName()));
        assertEquals(1, pane.getBackstackSize());
    }
}
