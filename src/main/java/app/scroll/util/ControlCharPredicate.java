/*
 * Kotlin one-argument function that returns true when a Character's code is 32 or less. For
 * example, ' ' (32) and '\n' (10) give true, and 'A' (65) gives false.
 */
package app.scroll.util;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ControlCharPredicate extends Lambda implements Function1 {
    public static final ControlCharPredicate INSTANCE = new ControlCharPredicate();

    public ControlCharPredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return Boolean.valueOf(Integer.compare(((Character) obj).charValue(), 32) <= 0);
    }
}
