package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppStart;
import com.google.android.material.textfield.TextInputLayout;

import app.authorization.social.SocialAuthorizationFragment;
import app.di.AppContainer;

/** A user's steps on the More screen of a started app, through the views on screen: sign up, sign in, sign out. */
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

    /** What the activity's window shows. */
    public View screen() {
        return app.main.getWindow().getDecorView();
    }

    /** Taps the view showing that string on screen. */
    public void tap(int text) {
        AppStart.tap(screen(), app.main.getString(text));
    }

    /**
     * Taps what shows that text under root, first scrolling it into view as a user drags a list
     * (its scrolling parents bring it on screen); it fails unless the text is then on screen.
     */
    public static void scrollAndTap(View root, CharSequence text) {
        TextView found = find(root, text);
        if (found != null) {
            found.requestRectangleOnScreen(new Rect(0, 0, found.getWidth(), found.getHeight()), true);
            AppStart.idle();
        }
        AppStart.tap(root, text);
    }

    private static TextView find(View root, CharSequence text) {
        if (root instanceof TextView && root.isShown() && text.toString().contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Types into a field on screen (the edit text, or the edit text of a labelled input) as a user does; it has a label or hint. */
    public static void type(View field, String text) {
        EditText edit = field instanceof TextInputLayout ? ((TextInputLayout) field).getEditText() : (EditText) field;
        if (!AppStart.onScreen(edit)) throw new AssertionError("not on screen to type in: " + field);
        assertNotNull(field instanceof TextInputLayout ? ((TextInputLayout) field).getHint() : edit.getHint());
        edit.requestFocus();
        edit.setText(text);
    }

    /** Taps the More tab; returns the More screen's sign-in (or sign-out) button. */
    public TextView more() {
        AppStart.tap(app.main.findViewById(R.id.tab_more), app.main.getString(R.string.navigation_more));
        return app.main.findViewById(R.id.sign_in_button);
    }

    /** More, then Sign in: the sign-in screen with its providers' buttons. */
    public SocialAuthorizationFragment openSignIn() {
        TextView button = more();
        assertEquals(app.main.getString(R.string.sing_in), button.getText().toString());
        AppStart.tap(button);
        return (SocialAuthorizationFragment) top(app.main.dialogRouter);
    }

    /** The sign-in screen's e-mail form ("Continue with Email"). */
    public SocialAuthorizationFragment openEmailSignIn() {
        return openEmailSignIn(openSignIn());
    }

    /** The e-mail form of a sign-in screen already open (More's, or one that an action opened). */
    public SocialAuthorizationFragment openEmailSignIn(SocialAuthorizationFragment signIn) {
        AppStart.tap(signIn.getView(), app.main.getString(R.string.continue_with) + " " + app.main.getString(R.string.onboarding_authorization_email));
        return signIn;
    }

    /** The registration form, from the sign-in screen's sign-up button. */
    public View openSignUp(SocialAuthorizationFragment signIn) {
        AppStart.tap(openEmailSignIn(signIn).getView(), app.main.getString(R.string.sign_up));
        return top(app.main.dialogRouter).getView().findViewById(R.id.create_account_view);
    }

    public void signUp(String email, String password, String firstName, String lastName) {
        signUp(openSignIn(), email, password, firstName, lastName);
    }

    /** Sign up from a sign-in screen already open: the form, "account created", the e-mail choices. */
    public void signUp(SocialAuthorizationFragment signIn, String email, String password, String firstName, String lastName) {
        View form = openSignUp(signIn);
        type(form.findViewById(R.id.user_email), email);
        type(form.findViewById(R.id.user_pwd), password);
        type(form.findViewById(R.id.user_first_name), firstName);
        type(form.findViewById(R.id.user_last_name), lastName);
        AppStart.tap(form, app.main.getString(R.string.create_account));
        // the app's "account created" notice
        AlertDialog created = (AlertDialog) AppStart.dialog();
        assertEquals(app.main.getString(R.string.account_created), message(created));
        AppStart.tap(created.getButton(DialogInterface.BUTTON_POSITIVE));
        // then its e-mail choices, passed with Continue
        AppStart.tap(AppStart.dialog().getWindow().getDecorView(), app.main.getString(R.string.onboarding_continue));
    }

    public void signIn(String email, String password) {
        SocialAuthorizationFragment signIn = openEmailSignIn();
        type(signIn.userNameLayout, email);
        type(signIn.passwordLayout, password);
        View button = signIn.getView().findViewById(R.id.authorization_btn_authorize);
        assertEquals(app.main.getString(R.string.sing_in), ((TextView) button).getText().toString());
        AppStart.tap(button);
    }

    public void signOut() {
        TextView button = more();
        assertEquals(app.main.getString(R.string.sign_out), button.getText().toString());
        AppStart.tap(button);
    }
}
