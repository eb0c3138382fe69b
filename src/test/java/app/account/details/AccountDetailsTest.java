package app.account.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.accounts.settings.view.EditPersonalInfoView;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountSteps;

/**
 * The account details screen of the More screen, from the program's start against the server
 * replacement: the signed-in account's name and e-mail are shown, the nickname, first name and the
 * news digest are changed by typing in the labelled fields and still shown after the screen is opened again, the password is changed and the
 * account signed out and in again with the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsTest {

    private AppStart app;

    private AccountDetailsController openDetails() {
        new AccountSteps(app).more();
        AppStart.tap(app.main.findViewById(R.id.button_account));
        return (AccountDetailsController) AccountSteps.top(app.main.router);
    }

    /** The value of the details row with that name. */
    private String row(AccountDetailsController details, int name) {
        ViewGroup rows = details.getView().findViewById(R.id.info_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof SettingsPropertyView) {
                SettingsPropertyView row = (SettingsPropertyView) rows.getChildAt(i);
                if (app.main.getString(name).contentEquals(row.getName().getText())) return row.getValue().getText().toString();
            }
        }
        return null;
    }

    /** Types into the form's field with that id (the edit text, or the edit text of a labelled input) as a user does. */
    private static void type(View form, int id, String text) {
        AccountSteps.type(form.findViewById(id), text);
    }

    /** The screen's toolbar shows its title and its close side by side, both on screen. */
    public static void assertTitleAndClose(View screen) {
        TextView title = screen.findViewById(R.id.dialog_title);
        assertTrue(title.getText().length() > 0 && AppStart.onScreen(title));
        assertTrue(AppStart.onScreen(screen.findViewById(R.id.dialog_close)));
    }

    @Test
    public void detailsAreShownEditedKeptAndThePasswordChanges() {
        app = AppStart.start();
        AccountSteps steps = new AccountSteps(app);
        steps.signUp("ann@example.com", "first-pass", "Ann", "Lee");

        AccountDetailsController details = openDetails();
        assertEquals("ann@example.com", row(details, R.string.email_address));
        assertEquals("Ann Lee", row(details, R.string.name));
        SettingsCheckBoxView digest = details.getView().findViewById(R.id.news_digest_switch);
        assertFalse(digest.getCheckBox().isChecked());

        // Edit the personal info: a new nickname is saved and the form closes.
        AccountSteps.scrollAndTap(details.getView(), app.main.getString(R.string.settings_profile_edit));
        EditPersonalInfoView form = (EditPersonalInfoView) AccountSteps.top(app.main.dialogRouter).getView();
        assertEquals("ann@example.com", form.emailView.getText().toString());
        assertTitleAndClose(form);
        type(form, R.id.nickname, "annie");
        type(form, R.id.first_name, "Anna");
        Button save = form.findViewById(R.id.edit_user_info_confirm_button);
        assertEquals("Save", save.getText().toString());
        AppStart.tap(save);
        assertFalse(form.isAttachedToWindow());
        AccountSteps.scrollAndTap(digest, app.main.getString(R.string.news_digest));

        // Opened again, the screen reads the account anew: the changes hold.
        app.main.onBackPressed();
        AppStart.idle();
        details = openDetails();
        assertEquals("annie", row(details, R.string.nickname));
        assertEquals("Anna Lee", row(details, R.string.name));
        assertTrue(((SettingsCheckBoxView) details.getView().findViewById(R.id.news_digest_switch)).getCheckBox().isChecked());

        // Change the password, sign out, then sign in with the new one.
        AccountSteps.scrollAndTap(details.getView(), app.main.getString(R.string.change_password));
        View password = AccountSteps.top(app.main.dialogRouter).getView();
        assertEquals(View.GONE, password.findViewById(R.id.new_email).getVisibility());
        assertTitleAndClose(password);
        type(password, R.id.current_password, "first-pass");
        type(password, R.id.new_password, "second-pass");
        type(password, R.id.confirm_password, "second-pass");
        Button change = password.findViewById(R.id.confirm_button);
        assertEquals("Change password", change.getText().toString());
        AppStart.tap(change);
        assertFalse(password.isAttachedToWindow());

        AccountSteps.scrollAndTap(details.getView(), app.main.getString(R.string.sign_out));
        AppStart.tap(((AlertDialog) AppStart.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AccountSteps.account().isDeviceAccount());

        steps.signIn("ann@example.com", "first-pass");
        assertTrue(AccountSteps.account().isDeviceAccount());
        AppStart.tap(((AlertDialog) AppStart.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        app.main.onBackPressed();
        AppStart.idle();
        steps.signIn("ann@example.com", "second-pass");
        assertTrue(AccountSteps.account().isRegisteredUser());
        assertEquals("ann@example.com", AccountSteps.account().userName);
    }
}
