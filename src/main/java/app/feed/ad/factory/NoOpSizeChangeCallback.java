/*
 * Provides one shared two-argument function object that fits a size-callback slot. Both arguments
 * are cast to Number before being dropped, so a null or non-numeric argument throws instead of
 * being ignored.
 */
package app.feed.ad.factory;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Size callback that ignores the reported dimensions.
public final class NoOpSizeChangeCallback extends Lambda implements Function2 {
    public static final NoOpSizeChangeCallback INSTANCE = new NoOpSizeChangeCallback();

    public NoOpSizeChangeCallback() {
        // An arity of 2 matches the Function2 interface this lambda implements.
        super(2);
    }

    @Override
    public Object invoke(Object first, Object second) {
        ((Number) first).intValue();
        ((Number) second).intValue();
        return Unit.INSTANCE;
    }
}
