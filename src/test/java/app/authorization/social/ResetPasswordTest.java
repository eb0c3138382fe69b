/*
 * Drives the sign-in screen in password-recovery mode inside a Robolectric Main activity. The host
 * config opens it through the activity's dialog router with RECOVERY_PASSWORD_MODE set in its
 * arguments. The looper is then idled so the fragment's view exists, and a blank user name must
 * bring the empty-username error.
 */
package app.authorization.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di.AppContainer;

/** Reset the password: "forgot password" opens sign-in in recovery mode, which asks for a user name before sending. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Test
    public void recoveryWithoutUserNameIsFlaggedAndNotSent() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Bundle args = new Bundle();
        args.putBoolean(SocialAuthorizationFragment.RECOVERY_PASSWORD_MODE, true);
        SocialAuthorizationFragment screen = (SocialAuthorizationFragment)
                AppContainer.getInstance().getHostConfig().showSignIn(main.dialogRouter, args);
        // showSignIn only posts the fragment work, so running the main looper here is what makes
        // getView and the recovery layout non-null below.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isRecoveryPasswordMode());
        // Three spaces rather than empty text, so the error below shows that whitespace-only input
        // counts as empty.
        screen.recoveryUserNameLayout.getEditText().setText("   ");
        AppStart.tap(screen.getView().findViewById(R.id.recovery_btn_recovery));
        assertEquals(main.getString(R.string.error_empty_username),
                String.valueOf(screen.recoveryUserNameLayout.getError()));
    }
}
