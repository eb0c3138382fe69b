/*
 * Maps any input to a new empty map and discards the value. One static instance is provided.
 */
package app.auth;

import java.util.HashMap;

public final class EmptyMapFallbackMapper implements io.reactivex.functions.Function {
    public static final EmptyMapFallbackMapper instance = new EmptyMapFallbackMapper();

    @Override
    public final Object apply(Object obj) {
        return new HashMap(0);
    }
}
