package app.issue.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.account.AccountSteps;
import app.account.details.AccountDetailsTest;
import app.account.create.CreateAccountController;
import app.authorization.social.SocialAuthorizationFragment;
import app.publications.hub.PublicationDetailsJobTest;
import app.di.AppContainer;

/**
 * Ordering an issue of a paid publication from the catalog: the app's own prompt lists the issue
 * at its title's price and the data's plans, a plan picked asks for an account first; the single
 * issue's confirmation takes billing details, and its Confirm is refused; ordered again, it offers
 * the saved card, and is refused again: nothing downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidIssuePromptTest {

    @Test
    public void aPaidIssueShowsThePromptAndDownloadsNothing() {
        IssueDownloadJobTest.device();
        // the other branch of the service's new_paymentflow, served by its configuration: the app's own product prompt
        AppStart.served().data.records("config.txt").get(0).put("new_paymentflow", "false");
        AppStart app = AppStart.start();

        // each paid title's issue at its own price from the data
        View details = PublicationDetailsJobTest.openDetails(app.main, "Revista Motor y Gol");
        // its latest issue, below the auto-download and service rows
        View issue = ((RecyclerView) details.findViewById(R.id.publications_detailed_items_view)).getChildAt(2);
        AppStart.tap(issue.findViewById(R.id.download_progress).findViewById(R.id.item_state));
        assertTrue(IssueDownloadJobTest.texts(AppStart.dialog().getWindow().getDecorView()).contains("€1.75"));
        // back from the prompt, the details and the list to the catalog
        for (int i = 0; i < 3; i++) {
            app.main.onBackPressed();
            AppStart.idle();
        }
        AppStart.tap(IssueDownloadJobTest.thumbnail(app, "Evening Courier Business")
                .findViewById(R.id.download_progress).findViewById(R.id.item_state));

        // the app's buy prompt: the issue at its price and the data's first plan; the plans that the
        // order offers as Play products get no store details (Play Billing is unavailable), so none shows
        List<String> texts = IssueDownloadJobTest.texts(AppStart.dialog().getWindow().getDecorView());
        assertTrue(texts.contains(app.main.getString(R.string.select_product)));
        assertTrue(texts.toString(), texts.containsAll(List.of("£2.49", "Monthly", "$9.99")));
        assertFalse(texts.contains("€1.75"));
        assertFalse(texts.contains(app.main.getString(R.string.product_buy_with_play)));

        // its top line names the title ordered; the "Sign in now" link opens sign-in, and back returns to the prompt
        View prompt = AppStart.dialog().getWindow().getDecorView();
        assertNotNull(AppStart.shown(prompt, "Evening Courier Business"));
        tapLink(AppStart.shown(prompt, "Sign in now"));
        assertTrue(String.valueOf(AccountSteps.top(app.main.dialogRouter)), AccountSteps.top(app.main.dialogRouter) instanceof SocialAuthorizationFragment);
        app.main.onBackPressed();
        AppStart.idle();
        assertNotNull(AppStart.shown(AccountSteps.top(app.main.dialogRouter).getView(), app.main.getString(R.string.select_product)));

        // "compare" lists every plan of the data; a plan picked asks a device's reader for an account first
        AppStart.tap(AccountSteps.top(app.main.dialogRouter).getView(), app.main.getString(R.string.product_compare));
        assertTrue(IssueDownloadJobTest.texts(AccountSteps.top(app.main.dialogRouter).getView()).containsAll(List.of("Monthly", "$9.99", "Yearly", "$99.99")));
        AccountDetailsTest.assertTitleAndClose(AccountSteps.top(app.main.dialogRouter).getView());
        AccountSteps.scrollAndTap(AccountSteps.top(app.main.dialogRouter).getView(), "Yearly");
        Controller top = AccountSteps.top(app.main.dialogRouter);
        assertTrue(String.valueOf(top), top instanceof CreateAccountController && top.getArgs().getBoolean("return_to_payment"));

        // signed up, told why an account on the code's own host is asked for, and back to the prompt:
        // the single issue's confirmation names the title and date ordered
        View form = top.getView().findViewById(R.id.create_account_view);
        AccountSteps.type(form.findViewById(R.id.user_email), "ann@example.com");
        AccountSteps.type(form.findViewById(R.id.user_pwd), "first-pass");
        AppStart.tap(form, app.main.getString(R.string.create_account));
        AppStart.tap(AccountSteps.top(app.main.dialogRouter).getView(), app.main.getString(R.string.onboarding_continue));
        AppStart.tap(((AlertDialog) AppStart.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.tap(((AlertDialog) AppStart.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        app.main.onBackPressed();
        AppStart.idle();
        AppStart.tap(AccountSteps.top(app.main.dialogRouter).getView(), app.main.getString(R.string.product_single_issue));
        View confirmation = AccountSteps.top(app.main.dialogRouter).getView();
        TextView ordered = confirmation.findViewById(R.id.payment_issue);
        assertTrue(ordered.getText().toString(), AppStart.onScreen(ordered) && ordered.getText().toString().matches("Evening Courier Business \\(\\d+ Dec 2026\\)"));
        assertFalse(confirmation.findViewById(R.id.billing_info_process_button).isEnabled());
        String card = billingDetails(app, confirmation);
        // still named after the card form's Done, which asked for the issue's order again
        assertTrue(ordered.getText().toString(), ordered.getText().toString().matches("Evening Courier Business \\(\\d+ Dec 2026\\)"));
        AppStart.tap(confirmation.findViewById(R.id.dialog_confirm));
        // confirmed: the purchase is refused, with the service's own message
        assertTrue(IssueDownloadJobTest.texts(AppStart.dialog().getWindow().getDecorView()).contains("Evening Courier Business is not paid for"));
        AppStart.tap(AppStart.dialog().getWindow().getDecorView(), app.main.getString(R.string.btn_ok));

        // the account's second order, back on the products: the single issue's confirmation offers the
        // card saved for it (the server's profile gives it back, the number masked), Confirm on; refused too
        app.main.onBackPressed();
        AppStart.idle();
        AppStart.tap(AccountSteps.top(app.main.dialogRouter).getView(), app.main.getString(R.string.product_single_issue));
        confirmation = AccountSteps.top(app.main.dialogRouter).getView();
        assertNotNull(AppStart.shown(confirmation, card));
        assertTrue(confirmation.findViewById(R.id.billing_info_process_button).isEnabled());
        AppStart.tap(confirmation.findViewById(R.id.dialog_confirm));
        assertTrue(IssueDownloadJobTest.texts(AppStart.dialog().getWindow().getDecorView()).contains("Evening Courier Business is not paid for"));

        assertTrue(app.server.log.contains("get-issues"));
        assertFalse(app.server.log.toString(), app.server.log.contains("get-messages"));
        assertTrue(AppContainer.getInstance().getPressMediator().copyItems().isEmpty());
        assertFalse(app.server.log.toString(), app.server.log.contains("GET /files/activation"));
    }

    /**
     * Billing details on the confirmation, as a reader gives them on the card form: a number that
     * is no card's is refused there; a card (holder, number, security code, expiry, address, a
     * country picked in place of the first one the field shows) and Done save them, and the
     * confirmation shows the card with Confirm on; returns what it shows.
     */
    static String billingDetails(AppStart app, View confirmation) {
        AppStart.tap(confirmation, app.main.getString(R.string.enter_billing_info));
        View billing = AccountSteps.top(app.main.dialogRouter).getView();
        LabeledEditTextLayout number = billing.findViewById(R.id.payment_credit_card_number);
        type(billing, R.id.payment_credit_card_holder, "Ann Lee");
        type(billing, R.id.payment_credit_card_number, "4111 1111 1111 1111");
        AppStart.tap(billing.findViewById(R.id.dialog_confirm));
        assertEquals(app.main.getString(R.string.error_credit_card_number_not_match), String.valueOf(number.getTextView().getError()));
        assertFalse(app.server.log.toString(), app.server.log.contains("update-credit-card"));

        type(billing, R.id.payment_credit_card_number, "4111111111111111");
        type(billing, R.id.payment_credit_cvv, "123");
        // next year's January, from the expiry's year list
        EditTextSpinner<?> year = billing.findViewById(R.id.payment_credit_card_expire_year);
        year.requestRectangleOnScreen(new Rect(0, 0, year.getWidth(), year.getHeight()), true);
        AppStart.tap(year.editText);
        AppStart.tap(year.popupWindow.getListView().getChildAt(1));
        type(billing, R.id.payment_credit_card_street, "1 Main St");
        type(billing, R.id.payment_credit_card_city, "Springfield");
        type(billing, R.id.payment_credit_card_zip, "12345");
        // the country field shows the list's first, which the form sends unless another is picked
        EditTextSpinner<?> country = billing.findViewById(R.id.user_credit_card_country);
        country.requestRectangleOnScreen(new Rect(0, 0, country.getWidth(), country.getHeight()), true);
        assertEquals("Afghanistan", country.editText.getText().toString());
        AppStart.tap(country.editText);
        TextView picked = (TextView) country.popupWindow.getListView().getChildAt(2);
        AppStart.tap(picked);
        assertEquals(picked.getText().toString(), country.editText.getText().toString());
        AppStart.tap(billing.findViewById(R.id.dialog_confirm));

        assertTrue(app.server.log.toString(), app.server.log.contains("update-credit-card"));
        String card = "Visa ***1111\nAnn Lee\n1 Main St\n " + picked.getText() + "\n12345";
        assertNotNull(AppStart.shown(confirmation, card));
        assertTrue(confirmation.findViewById(R.id.billing_info_process_button).isEnabled());
        return card;
    }

    /**
     * Types into the card form's labelled field, scrolled into view as a user drags the form, then
     * the keyboard's next action, which leads on to the next field.
     */
    private static void type(View billing, int id, String text) {
        EditText field = ((LabeledEditTextLayout) billing.findViewById(id)).getTextView();
        field.requestRectangleOnScreen(new Rect(0, 0, field.getWidth(), field.getHeight()), true);
        AppStart.idle();
        AccountSteps.type(field, text);
        field.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        AppStart.idle();
    }

    /** Taps the start of a link text on screen, as a finger does. */
    private static void tapLink(TextView link) {
        assertTrue(AppStart.onScreen(link));
        float x = link.getTotalPaddingLeft() + 1, y = link.getTotalPaddingTop() + 1;
        long now = SystemClock.uptimeMillis();
        link.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        link.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.idle();
    }
}
