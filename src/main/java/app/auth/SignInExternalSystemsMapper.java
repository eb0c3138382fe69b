/*
 * Reads the array at ui.signIn.externalSystems from a JSON object and returns the auth manager's
 * applyPrimaryFlags result. A missing level on that path throws.
 */
package app.auth;

import com.google.gson.JsonElement;

public final class SignInExternalSystemsMapper implements io.reactivex.functions.Function {
    public final AuthManager repository;

    public SignInExternalSystemsMapper(AuthManager authManager) {
        this.repository = authManager;
    }

    @Override
    public final Object apply(Object obj) {
        AuthManager manager = this.repository;
        return manager.applyPrimaryFlags(((JsonElement) obj).getAsJsonObject().getAsJsonObject("ui").getAsJsonObject("signIn").getAsJsonArray("externalSystems"));
    }
}
