/*
 * Pushes the screen returned by the host config's createFeedbackFragment onto the dialog router,
 * then drives its create-account form by setting text and tapping submit. It reads each field's
 * error text afterwards. Idling the main looper after the push lets the controller attach and
 * inflate before its views are looked up. The first submit must flag both fields and the second
 * only the password.
 */
package app.account.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.controller.BaseController;
import app.di.AppContainer;

/** Create an account: the register screen the factory builds for pushResultController checks the email and the required password before sending. */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountFormTest {

    @Test
    public void submitChecksEmailAndRequiredPassword() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        BaseController screen = AppContainer.getInstance().getHostConfig().viewControllerFactory
                .createFeedbackFragment(new Bundle());
        main.dialogRouter.pushController(RouterTransaction.with(screen));
        // Without this idle, getView would still be null when the form is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View form = screen.getView().findViewById(R.id.create_account_view);
        EditText email = form.findViewById(R.id.user_email);
        EditText password = form.findViewById(R.id.user_pwd);
        View submit = form.findViewById(R.id.create_account_process_button);

        // The doubled "@" and the domain with no dot must both fail the email check.
        email.setText("reader@@example");
        AppStart.tap(submit);
        // String.valueOf turns a missing error into "null", so the assertion fails cleanly instead
        // of throwing.
        assertEquals(main.getString(R.string.error_invalid_email), String.valueOf(email.getError()));
        assertEquals(main.getString(R.string.error_password_required), String.valueOf(password.getError()));

        // A valid email with the password still empty: nothing is sent, only the password is flagged.
        email.setText("reader+news@example.co.uk");
        AppStart.tap(submit);
        // A field that passes has its earlier error cleared.
        assertNull(email.getError());
        assertEquals(main.getString(R.string.error_password_required), String.valueOf(password.getError()));
    }
}
