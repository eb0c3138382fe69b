/*
 * Casts the input to Boolean and returns its primitive value, boxed again as the result; kinds 0
 * and 1 match, and others throw.
 */
package unnamed;

import androidx.arch.core.util.Function;

public final class BooleanUnboxer<I, O> implements Function {
    public final int kind;

    public BooleanUnboxer(int kind) {
        this.kind = kind;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object bool) {
        switch (this.kind) {
            case 0:
                // A null input throws a NullPointerException when it is unboxed.
                return ((Boolean) bool).booleanValue();
            case 1:
                return ((Boolean) bool).booleanValue();
            default:
                throw null;
        }
    }
}
