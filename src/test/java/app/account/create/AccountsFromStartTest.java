package app.account.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.authorization.social.SocialAuthorizationFragment;
import app.di.AppContainer;

/**
 * Accounts from the program's start against the server replacement: two accounts are created on
 * the sign-in screen's registration form and signed in and out in turn from the More screen; a
 * form with the password left empty is stopped by the registration field config before anything
 * is sent; a wrong password is refused with the app's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsFromStartTest {

    private AppStart app;

    /** The screen on top, through the child routers of dialogs and panes. */
    static Controller top(Router router) {
        Controller top = router.getBackstack().get(router.getBackstackSize() - 1).controller();
        for (Router child : top.getChildRouters()) {
            if (child.getBackstackSize() > 0) return top(child);
        }
        return top;
    }

    private View more() {
        // the navigation button's inner view takes the tap
        app.main.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        AppStart.idle();
        return app.main.findViewById(R.id.sign_in_button);
    }

    private boolean signedIn() {
        return AppContainer.getInstance().getSyncManager().getDefaultService().isRegisteredUser();
    }

    private SocialAuthorizationFragment openSignIn() {
        TextView button = (TextView) more();
        assertEquals(app.main.getString(R.string.sing_in), button.getText().toString());
        button.performClick();
        AppStart.idle();
        return (SocialAuthorizationFragment) top(app.main.dialogRouter);
    }

    private void createAccount(String email, String password, String firstName) {
        SocialAuthorizationFragment signIn = openSignIn();
        signIn.getView().findViewById(R.id.authorization_btn_signup).performClick();
        AppStart.idle();
        View form = top(app.main.dialogRouter).getView().findViewById(R.id.create_account_view);
        ((EditText) form.findViewById(R.id.user_email)).setText(email);
        ((EditText) form.findViewById(R.id.user_pwd)).setText(password);
        ((TextView) form.findViewById(R.id.user_first_name)).setText(firstName);
        form.findViewById(R.id.create_account_process_button).performClick();
        AppStart.idle();
        // the app's "account created" notice
        AlertDialog created = (AlertDialog) AppStart.dialog();
        if (created != null) {
            created.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppStart.idle();
        }
    }

    private void signOut() {
        TextView button = (TextView) more();
        assertEquals(app.main.getString(R.string.sign_out), button.getText().toString());
        button.performClick();
        AppStart.idle();
        assertFalse(signedIn());
    }

    private void signIn(String email, String password) {
        SocialAuthorizationFragment signIn = openSignIn();
        signIn.userNameLayout.getEditText().setText(email);
        signIn.passwordLayout.getEditText().setText(password);
        signIn.getView().findViewById(R.id.authorization_btn_authorize).performClick();
        AppStart.idle();
    }

    @Test
    public void twoAccountsAreCreatedAndSignedInAndOutInTurn() {
        app = AppStart.start();
        assertFalse(signedIn());

        // The password left empty: the field config's rule stops the form, nothing is sent.
        SocialAuthorizationFragment signIn = openSignIn();
        signIn.getView().findViewById(R.id.authorization_btn_signup).performClick();
        AppStart.idle();
        View form = top(app.main.dialogRouter).getView().findViewById(R.id.create_account_view);
        ((EditText) form.findViewById(R.id.user_email)).setText("ann@example.com");
        form.findViewById(R.id.create_account_process_button).performClick();
        AppStart.idle();
        assertEquals(app.main.getString(R.string.error_password_required),
                String.valueOf(((EditText) form.findViewById(R.id.user_pwd)).getError()));
        assertFalse(app.server.log.toString(), app.server.log.contains("register-account"));
        app.main.onBackPressed();
        AppStart.idle();

        createAccount("ann@example.com", "first-pass", "Ann");
        assertTrue(app.server.log.toString(), signedIn());
        assertEquals("ann@example.com", AppContainer.getInstance().getSyncManager().getDefaultService().userName);
        signOut();

        createAccount("bob@example.com", "second-pass", "Bob");
        assertTrue(signedIn());
        assertEquals("bob@example.com", AppContainer.getInstance().getSyncManager().getDefaultService().userName);
        signOut();

        // A wrong password: the server refuses, the app shows its own message and stays signed out.
        signIn("ann@example.com", "second-pass");
        AlertDialog refused = (AlertDialog) AppStart.dialog();
        assertEquals(app.main.getString(R.string.error_user_authorization),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertFalse(signedIn());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.main.onBackPressed();
        AppStart.idle();

        signIn("ann@example.com", "first-pass");
        assertTrue(signedIn());
        assertEquals("ann@example.com", AppContainer.getInstance().getSyncManager().getDefaultService().userName);
        signOut();
    }
}
