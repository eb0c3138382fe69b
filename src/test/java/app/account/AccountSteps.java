package app.account;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppStart;

import app.authorization.social.SocialAuthorizationFragment;
import app.di.AppContainer;

/** A user's steps on the More screen of a started app: sign up, sign in, sign out. */
public final class AccountSteps {

    private final AppStart app;

    public AccountSteps(AppStart app) {
        this.app = app;
    }

    /** The screen on top, through the child routers of dialogs and panes. */
    public static Controller top(Router router) {
        Controller top = router.getBackstack().get(router.getBackstackSize() - 1).controller();
        for (Router child : top.getChildRouters()) {
            if (child.getBackstackSize() > 0) return top(child);
        }
        return top;
    }

    public static Service account() {
        return AppContainer.getInstance().getSyncManager().getDefaultService();
    }

    /** The message of the dialog on top. */
    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the More tab; returns the More screen's sign-in (or sign-out) button. */
    public TextView more() {
        // the navigation button's inner view takes the tap
        app.main.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        AppStart.idle();
        return app.main.findViewById(R.id.sign_in_button);
    }

    public SocialAuthorizationFragment openSignIn() {
        TextView button = more();
        assertEquals(app.main.getString(R.string.sing_in), button.getText().toString());
        button.performClick();
        AppStart.idle();
        return (SocialAuthorizationFragment) top(app.main.dialogRouter);
    }

    /** The registration form, from the sign-in screen's sign-up button. */
    public View openSignUp() {
        openSignIn().getView().findViewById(R.id.authorization_btn_signup).performClick();
        AppStart.idle();
        return top(app.main.dialogRouter).getView().findViewById(R.id.create_account_view);
    }

    public void signUp(String email, String password, String firstName, String lastName) {
        View form = openSignUp();
        ((EditText) form.findViewById(R.id.user_email)).setText(email);
        ((EditText) form.findViewById(R.id.user_pwd)).setText(password);
        ((TextView) form.findViewById(R.id.user_first_name)).setText(firstName);
        ((TextView) form.findViewById(R.id.user_last_name)).setText(lastName);
        form.findViewById(R.id.create_account_process_button).performClick();
        AppStart.idle();
        // the app's "account created" notice
        AlertDialog created = (AlertDialog) AppStart.dialog();
        assertEquals(app.main.getString(R.string.account_created), message(created));
        created.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
    }

    public void signIn(String email, String password) {
        SocialAuthorizationFragment signIn = openSignIn();
        signIn.userNameLayout.getEditText().setText(email);
        signIn.passwordLayout.getEditText().setText(password);
        signIn.getView().findViewById(R.id.authorization_btn_authorize).performClick();
        AppStart.idle();
    }

    public void signOut() {
        TextView button = more();
        assertEquals(app.main.getString(R.string.sign_out), button.getText().toString());
        button.performClick();
        AppStart.idle();
    }
}
