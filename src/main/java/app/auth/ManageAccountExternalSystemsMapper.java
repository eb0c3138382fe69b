/*
 * Reads the array at ui.manageAccount.externalSystems from a JSON object and returns what the auth
 * manager's applyPrimaryFlags makes of it. A missing level on that path makes the chain throw.
 */
package app.auth;

import com.google.gson.JsonElement;

public final class ManageAccountExternalSystemsMapper implements io.reactivex.functions.Function {
    public final AuthManager repository;

    public ManageAccountExternalSystemsMapper(AuthManager authManager) {
        this.repository = authManager;
    }

    @Override
    public final Object apply(Object obj) {
        AuthManager manager = this.repository;
        return manager.applyPrimaryFlags(((JsonElement) obj).getAsJsonObject().getAsJsonObject("ui").getAsJsonObject("manageAccount").getAsJsonArray("externalSystems"));
    }
}
