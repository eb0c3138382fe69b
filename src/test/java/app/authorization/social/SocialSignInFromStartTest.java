package app.authorization.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.account.AccountSteps;
import app.auth.AuthManager;
import app.auth.provider.FacebookAuthProvider;
import app.auth.provider.TwitterAuthProvider;
import app.di.AppContainer;

/**
 * Social sign-in from the program's start: the sign-in screen shows a button for each outside
 * system the service's client config names and the app has a provider for (Google needs Play
 * services, which this device lacks). Facebook's SDK opens its login, which closes with nobody
 * signed in; Twitter's refuses at once. Either way the app stays on its sign-in screen, signed out,
 * and sends the server nothing of theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInFromStartTest {

    @Test
    public void socialButtonsLeaveTheAppSignedOutWhenNobodySignsIn() {
        // Android starts the Facebook SDK by its provider at the process's start; Robolectric runs
        // no provider. The SDK's own background calls (to Facebook's servers, out of reach here)
        // go to its own threads, outside the app's work that idle() waits for.
        FacebookSdk.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "facebook-sdk");
            thread.setDaemon(true);
            return thread;
        }));
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.evsanor.elpaisandroid.FacebookInitProvider");
        AppStart app = AppStart.start();
        SocialAuthorizationFragment signIn = new AccountSteps(app).openSignIn();

        ViewGroup buttons = signIn.getView().findViewById(R.id.authorization_onboarding_container);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) shown.add(((TextView) buttons.getChildAt(i)).getText().toString());
        String with = app.main.getString(R.string.continue_with) + " ";
        String facebook = with + app.main.getString(R.string.onboarding_authorization_facebook);
        String twitter = with + app.main.getString(R.string.onboarding_authorization_twitter);
        assertEquals(List.of(facebook, twitter, with + app.main.getString(R.string.onboarding_authorization_email)), shown);
        AuthManager providers = AppContainer.getInstance().getNotificationHub();

        // Facebook: the SDK opens its login activity; it closes with nobody signed in.
        AppStart.tap(buttons, facebook);
        ShadowActivity.IntentForResult login = shadowOf(app.main).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        assertNotNull(((FacebookAuthProvider) providers.providers.get("facebook")).callbackManager);
        shadowOf(app.main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        AppStart.idle();
        // the SDK handed the cancel to the app's callback, which ended the attempt
        assertNull(((FacebookAuthProvider) providers.providers.get("facebook")).callbackManager);
        assertNull(AppStart.dialog());
        assertTrue(AccountSteps.top(app.main.dialogRouter) instanceof SocialAuthorizationFragment);
        assertTrue(AccountSteps.account().isDeviceAccount());

        // Twitter: its kit refuses the authorization at once; the app drops the refusal.
        AppStart.tap(buttons, twitter);
        assertNull(((TwitterAuthProvider) providers.providers.get("twitter")).authClient);
        assertNull(shadowOf(app.main).getNextStartedActivityForResult());
        assertNull(AppStart.dialog());
        assertTrue(AccountSteps.top(app.main.dialogRouter) instanceof SocialAuthorizationFragment);
        assertTrue(AccountSteps.account().isDeviceAccount());
        assertFalse(app.server.log.toString(), app.server.log.toString().contains("ExternalAuth"));
    }
}
