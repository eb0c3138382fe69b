package app.account.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountSteps;

/**
 * Accounts from the program's start against the server replacement: two accounts are created on
 * the sign-in screen's registration form and signed in and out in turn from the More screen (signed
 * in, home's Edit opens the publications to pick; signed up, one back at home leaves the app); a
 * form with the password left empty is stopped by the registration field config before anything
 * is sent; a wrong password is refused with the app's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsFromStartTest {

    @Test
    public void twoAccountsAreCreatedAndSignedInAndOutInTurn() {
        AppStart app = AppStart.start();
        AccountSteps steps = new AccountSteps(app);
        assertTrue(AccountSteps.account().isDeviceAccount());

        // The password left empty: the field config's rule stops the form, nothing is sent.
        View form = steps.openSignUp(steps.openSignIn());
        AccountSteps.type(form.findViewById(R.id.user_email), "ann@example.com");
        AppStart.tap(form, app.main.getString(R.string.create_account));
        assertEquals(app.main.getString(R.string.error_password_required),
                String.valueOf(((EditText) form.findViewById(R.id.user_pwd)).getError()));
        assertFalse(app.server.log.toString(), app.server.log.contains("register-account"));
        app.main.onBackPressed();
        AppStart.idle();

        steps.signUp("ann@example.com", "first-pass", "Ann", "Lee");
        assertTrue(AccountSteps.account().isRegisteredUser());
        assertEquals("ann@example.com", AccountSteps.account().userName);
        // signed in, the home tab's toolbar offers Edit, which opens the publications to pick
        AppStart.tap(app.main.navigationBar.getChildAt(1).findViewById(R.id.root_view));
        TextView edit = AccountSteps.top(app.main.router).getView().findViewById(R.id.edit_button);
        assertTrue(AppStart.onScreen(edit) && app.main.getString(R.string.edit).contentEquals(edit.getText()));
        AppStart.tap(edit);
        assertTrue(AccountSteps.top(app.main.dialogRouter) instanceof app.onboarding.decor.OemOnboardingFragment);
        app.main.onBackPressed();
        AppStart.idle();
        steps.signOut();
        assertTrue(AccountSteps.account().isDeviceAccount());

        // A wrong password: the server refuses, the app shows its own message and stays signed out.
        steps.signIn("ann@example.com", "second-pass");
        AlertDialog refused = (AlertDialog) AppStart.dialog();
        assertEquals(app.main.getString(R.string.error_user_authorization), AccountSteps.message(refused));
        assertTrue(AccountSteps.account().isDeviceAccount());
        AppStart.tap(refused.getButton(DialogInterface.BUTTON_POSITIVE));
        // back from the e-mail form to the sign-in choices, and back again out of the sign-in screen
        app.main.onBackPressed();
        AppStart.idle();
        app.main.onBackPressed();
        AppStart.idle();

        steps.signIn("ann@example.com", "first-pass");
        assertTrue(AccountSteps.account().isRegisteredUser());
        assertEquals("ann@example.com", AccountSteps.account().userName);
        steps.signOut();
        assertTrue(AccountSteps.account().isDeviceAccount());

        // a second account; once made (past its e-mail choices) one back at home leaves the app, as it does there
        steps.signUp("bob@example.com", "second-pass", "Bob", "Stone");
        assertEquals("bob@example.com", AccountSteps.account().userName);
        app.main.onBackPressed();
        AppStart.idle();
        assertTrue(app.main.isFinishing());
    }
}
