/*
 * Emits the value stored under the fixed key in an incoming map. An absent key yields null, which
 * RxJava rejects as a mapped value.
 */
package app.auth;

import java.util.Map;

public final class KeyedValueMapper implements io.reactivex.functions.Function {
    public final String key;

    public KeyedValueMapper(String key) {
        this.key = key;
    }

    @Override
    public final Object apply(Object obj) {
        return ((Map) obj).get(this.key);
    }
}
