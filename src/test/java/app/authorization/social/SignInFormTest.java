/*
 * Opens the email-and-password sign-in screen with null arguments through the host config. It
 * fills a user name and a blank password, taps authorize, and checks that only the password field
 * gets an error and that callbackTarget stays null.
 */
package app.authorization.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di.AppContainer;

/** Sign in with email and password: the screen the navigator opens checks its fields before sending. */
@RunWith(RobolectricTestRunner.class)
public class SignInFormTest {

    @Test
    public void emptyFieldsAreFlaggedAndNothingIsSent() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        SocialAuthorizationFragment screen = (SocialAuthorizationFragment)
                AppContainer.getInstance().getHostConfig().showSignIn(main.dialogRouter, null);
        // The fragment is attached only once the main looper runs, so its view and layouts exist
        // only after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        TextInputLayout user = screen.userNameLayout;
        TextInputLayout password = screen.passwordLayout;
        user.getEditText().setText("reader@example.com");
        // A whitespace-only password counts as empty while the filled user name stays free of
        // error, showing that each field is checked on its own.
        password.getEditText().setText("   ");
        AppStart.tap(screen.getView().findViewById(R.id.authorization_btn_authorize));

        assertNull(user.getError());
        assertEquals(main.getString(R.string.error_empty_password), String.valueOf(password.getError()));
        // The test takes a null callbackTarget after the tap as the sign that nothing was sent.
        assertNull(screen.callbackTarget);
    }
}
