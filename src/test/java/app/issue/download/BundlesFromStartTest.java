package app.issue.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountSteps;
import app.account.subscription.SettingsFragment;
import app.controller.PaymentConfirmationFragment;
import app.di.AppContainer;
import app.payment.bundles.BundlesPaymentDialog;

/**
 * The data's bundles from the program's start: ordering a paid issue with the bundle payment
 * screen on lists the bundles that hold it by name and price; one picked asks for an account, after
 * which the reader comes back to the bundles; picked again, its confirmation names it and asks for
 * billing details (the card form) first; saved, its Confirm sends the purchase, which is refused;
 * the reader's subscriptions list no bundle, and nothing downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class BundlesFromStartTest {

    @Test
    public void theDataBundlesListAndAPickedOneIsNotBought() {
        IssueDownloadJobTest.device();
        AppStart app = AppStart.start();
        AppStart.tap(IssueDownloadJobTest.thumbnail(app, "Evening Courier Business")
                .findViewById(R.id.download_progress).findViewById(R.id.item_state));

        // the bundles of the data that hold the title, by name and price per period
        BundlesPaymentDialog options = (BundlesPaymentDialog) AccountSteps.top(app.main.dialogRouter);
        options.optionsList.measure(0, 0);
        options.optionsList.layout(0, 0, 1000, 5000);
        List<String> texts = IssueDownloadJobTest.texts(options.optionsList);
        assertTrue(texts.toString(), texts.contains("Press Pass"));
        assertTrue(texts.toString(), texts.contains("USD12.99 / month"));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("USD119.99 / year")));

        // picked by a device's reader: an account first, then the bundle's confirmation
        tap(options.optionsList, "USD12.99 / month");
        View form = AccountSteps.top(app.main.dialogRouter).getView().findViewById(R.id.create_account_view);
        AccountSteps.type(form.findViewById(R.id.user_email), "ann@example.com");
        AccountSteps.type(form.findViewById(R.id.user_pwd), "first-pass");
        AccountSteps.type(form.findViewById(R.id.user_first_name), "Ann");
        AccountSteps.type(form.findViewById(R.id.user_last_name), "Lee");
        AppStart.tap(form, app.main.getString(R.string.create_account));
        // the sign-up's own last step, the e-mail choices
        tap(AccountSteps.top(app.main.dialogRouter).getView(), app.main.getString(R.string.onboarding_continue));
        assertTrue(AccountSteps.account().isRegisteredUser());

        // the payment asks for an account on the host the code names as its own: the reader reads
        // why, goes back to the bundles and, signed in now, picks the bundle again
        AlertDialog other = (AlertDialog) AppStart.dialog();
        assertEquals(app.main.getString(R.string.authorized_at, AccountSteps.account().getName()), AccountSteps.message(other));
        AppStart.tap(other.getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.tap(((AlertDialog) AppStart.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        app.main.onBackPressed();
        AppStart.idle();
        options = (BundlesPaymentDialog) AccountSteps.top(app.main.dialogRouter);
        options.optionsList.measure(0, 0);
        options.optionsList.layout(0, 0, 1000, 5000);
        tap(options.optionsList, "USD12.99 / month");

        // the confirmation asks for billing details first: the purchase can't be sent
        PaymentConfirmationFragment confirmation = (PaymentConfirmationFragment) AccountSteps.top(app.main.dialogRouter);
        assertTrue(IssueDownloadJobTest.texts(confirmation.getView()).containsAll(List.of("Press Pass", "USD12.99", app.main.getString(R.string.enter_billing_info))));
        assertFalse(confirmation.processButton.isEnabled());
        assertFalse(app.server.log.toString(), app.server.log.contains("purchase-bundle"));

        // its billing details saved, Confirm sends the purchase, which is refused
        PaidIssuePromptTest.billingDetails(app, confirmation.getView());
        AppStart.tap(confirmation.getView().findViewById(R.id.dialog_confirm));
        assertTrue(IssueDownloadJobTest.texts(AppStart.dialog().getWindow().getDecorView()).contains(app.main.getString(R.string.bundle_purchase_error_unknown)));
        AppStart.tap(AppStart.dialog().getWindow().getDecorView(), app.main.getString(android.R.string.ok));
        assertTrue(app.server.log.toString(), app.server.log.contains("purchase-bundle"));

        // the reader's subscriptions: no bundle is held
        new AccountSteps(app).more();
        AppStart.tap(app.main.findViewById(R.id.button_subscriptions));
        SettingsFragment subscriptions = (SettingsFragment) AccountSteps.top(app.main.router);
        assertTrue(subscriptions.getView().findViewById(R.id.no_subscriptions_text).isShown());
        assertEquals(0, ((ViewGroup) subscriptions.getView().findViewById(R.id.subscription_list_layout)).getChildCount());
        assertTrue(app.server.log.contains("get-active-user-bundles"));

        assertFalse(app.server.log.toString(), app.server.log.contains("get-messages"));
        assertTrue(AppContainer.getInstance().getPressMediator().copyItems().isEmpty());
    }

    /** Taps what shows that text under root. */
    private static void tap(View root, String text) {
        for (TextView view : IssueDownloadJobTest.views(root, TextView.class, new ArrayList<>())) {
            if (text.contentEquals(view.getText())) {
                View clicked = view;
                while (!clicked.hasOnClickListeners()) clicked = (View) clicked.getParent();
                clicked.performClick();
                AppStart.idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }
}
