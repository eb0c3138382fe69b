package app.auth;

import java.util.HashMap;

public final class EmptyMapErrorMapper implements io.reactivex.functions.Function {
    public static final EmptyMapErrorMapper instance = new EmptyMapErrorMapper();

    @Override
    public final Object apply(Object obj) {
        // Falls back to an empty map on error, so downstream consumers see no providers.
        return new HashMap(0);
    }
}
