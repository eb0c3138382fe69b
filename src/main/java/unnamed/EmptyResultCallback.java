/*
 * Two-argument Kotlin function that ignores both arguments and returns Unit for either index;
 * DEFAULT and ALTERNATE are shared instances, one per index, so callers need not allocate a new
 * one.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class EmptyResultCallback extends Lambda implements Function2 {
    public static final EmptyResultCallback DEFAULT = new EmptyResultCallback(0);
    public static final EmptyResultCallback ALTERNATE = new EmptyResultCallback(1);
    public final int caseIndex;

    public EmptyResultCallback(int i) {
        // super(2) gives the lambda its arity.
        super(2);
        this.caseIndex = i;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        if (this.caseIndex == 0) {
            return Unit.INSTANCE;
        } else if (this.caseIndex == 1) {
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
