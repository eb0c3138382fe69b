/*
 * Checks that SignInExternalSystemsMapper and ManageAccountExternalSystemsMapper, both built on
 * the AuthManager from the app container, turn their section of a client config into a map from
 * provider name to the registered provider. They keep only the names that AuthManager.providers
 * holds. A config without the sign-in section must make the sign-in mapper throw.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import app.di.AppContainer;

/** Social sign-in: the client config's external systems pick which registered providers are shown. */
@RunWith(RobolectricTestRunner.class)
public class SignInProvidersTest {

    @Test
    public void onlyRegisteredProvidersNamedByTheConfigAreKept() throws Exception {
        AuthManager auth = AppContainer.getInstance().getNotificationHub();
        // The key assertion further down needs library to be registered, so checking it here makes
        // a missing registration fail at its cause.
        assertTrue(auth.providers.containsKey("library"));

        String config = "{\"ui\":{\"signIn\":{\"externalSystems\":["
                + "{\"name\":\"library\",\"isPrimary\":true},{\"name\":\"nowhere\",\"isPrimary\":false}]},"
                + "\"manageAccount\":{\"externalSystems\":[]}}}";
        // Of the two names in the list, library is registered and nowhere is not, so the map keeps
        // one key, and its value is the provider object itself.
        Map<?, ?> signIn = (Map<?, ?>) new SignInExternalSystemsMapper(auth).apply(JsonParser.parseString(config));
        assertEquals(Collections.singleton("library"), signIn.keySet());
        assertEquals(auth.providers.get("library"), signIn.get("library"));

        // An empty manageAccount list must give an empty map, not null or an exception.
        Map<?, ?> manage = (Map<?, ?>) new ManageAccountExternalSystemsMapper(auth).apply(JsonParser.parseString(config));
        assertTrue(manage.isEmpty());
    }

    @Test(expected = NullPointerException.class)
    public void aConfigWithoutTheSignInSectionFailsSoTheFallbackApplies() throws Exception {
        // With ui present but signIn absent, apply must throw NullPointerException for the test to
        // pass.
        new SignInExternalSystemsMapper(AppContainer.getInstance().getNotificationHub())
                .apply(JsonParser.parseString("{\"ui\":{}}"));
    }
}
