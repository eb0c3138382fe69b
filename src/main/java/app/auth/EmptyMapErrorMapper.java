/*
 * Turns any error into a new empty map of external systems, so a failed load continues with no
 * entries instead of ending in error.
 */
package app.auth;

import java.util.HashMap;
import java.util.Map;

public final class EmptyMapErrorMapper implements io.reactivex.functions.Function<Throwable, Map<String, ExternalSystem>> {
    public static final EmptyMapErrorMapper instance = new EmptyMapErrorMapper();

    @Override
    public final Map<String, ExternalSystem> apply(Throwable obj) {
        return new HashMap<>(0);
    }
}
