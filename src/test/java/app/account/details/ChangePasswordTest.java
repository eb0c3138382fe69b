/*
 * Builds the change-password screen with the host config's factory, passing the service under
 * "preferred_service", pushes it on the dialog router of a set-up Main and submits it three times.
 * Each round fixes the previous error and checks that only the next rule's error shows: a short
 * new password, then a mismatched confirmation, then the current password that was never typed.
 */
package app.account.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.controller.BaseController;
import app.di.AppContainer;

/** Change the password: the screen the factory builds checks length, match and the current password, one error at a time. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /**
     * Sets the text of the edit text inside the TextInputLayout with that id directly, with no key
     * events; the id must name a TextInputLayout or the cast fails.
     */
    private static void type(View root, int id, String text) {
        ((TextInputLayout) root.findViewById(id)).getEditText().setText(text);
    }

    /**
     * Returns the error the layout shows, or null when none is set.
     */
    private static CharSequence error(View root, int id) {
        return ((TextInputLayout) root.findViewById(id)).getError();
    }

    @Test
    public void submitShowsOneErrorPerRuleInOrder() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Service service = new Service();
        service.setName("reader");
        Bundle args = new Bundle();
        args.putParcelable("preferred_service", service);
        BaseController screen = AppContainer.getInstance().getHostConfig().viewControllerFactory
                .createChangePasswordFragment(args);
        main.dialogRouter.pushController(RouterTransaction.with(screen));
        // Idling attaches the pushed controller and inflates its view, so getView returns the form
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        ChangePasswordView view = (ChangePasswordView) screen.getView();
        View submit = view.findViewById(R.id.confirm_button);

        type(view, R.id.new_password, "abc");
        AppStart.tap(submit);
        // String.valueOf turns the CharSequence error into a String for the comparison; a missing
        // error would become "null" and fail.
        assertEquals(main.getString(R.string.error_password_short), String.valueOf(error(view, R.id.new_password)));

        // With "secret1" the length rule passes and its error is cleared, so the mismatch against
        // "secret2" is what gets reported.
        type(view, R.id.new_password, "secret1");
        type(view, R.id.confirm_password, "secret2");
        AppStart.tap(submit);
        assertNull(error(view, R.id.new_password));
        assertEquals(main.getString(R.string.error_passwords_not_match), String.valueOf(error(view, R.id.confirm_password)));

        type(view, R.id.confirm_password, "secret1");
        AppStart.tap(submit);
        assertNull(error(view, R.id.confirm_password));
        assertEquals(main.getString(R.string.error_password_required), String.valueOf(error(view, R.id.current_password)));
    }
}
