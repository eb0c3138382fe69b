package unnamed;

import c1.o;
import c1.v.b.p;
import c1.v.c.m;

/**
 * Two-argument callbacks that ignore their inputs and return Unit; DEFAULT and ALTERNATE are
 * shared instances.
 */
public final class EmptyResultCallback extends m implements p {
    public static final EmptyResultCallback DEFAULT = new EmptyResultCallback(0);
    public static final EmptyResultCallback ALTERNATE = new EmptyResultCallback(1);
    public final int caseIndex;

    public EmptyResultCallback(int i) {
        super(2);
        this.caseIndex = i;
    }

    @Override // c1.v.b.p
    public final Object l(Object obj, Object obj2) {
        if (this.caseIndex == 0) {
            return o.a;
        } else if (this.caseIndex == 1) {
            return o.a;
        } else {
            // No instance other than cases 0 and 1 is expected; any other index throws.
            throw null;
        }
    }
}
