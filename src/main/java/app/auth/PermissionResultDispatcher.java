/*
 * Forwards one permission request result to every auth provider held as a value of the incoming
 * map. The permission names and their grant results are captured at construction.
 */
package app.auth;

import java.util.Collection;
import java.util.Map;

public final class PermissionResultDispatcher implements io.reactivex.functions.Consumer {
    public final int[] grantResults;
    public final String[] permissions;

    public PermissionResultDispatcher(String[] permissions, int[] grantResults) {
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public final void accept(Object obj) {
        for (AuthProvider provider : (Collection<AuthProvider>) ((Map) obj).values()) {
            provider.onRequestPermissionsResult(this.permissions, this.grantResults);
        }
    }
}
