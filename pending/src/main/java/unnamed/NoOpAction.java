package unnamed;

import c1.o;
import c1.v.b.a;
import c1.v.c.m;

/**
 * Zero-argument actions that do nothing and return Unit; the three shared instances are
 * interchangeable.
 */
public final class NoOpAction extends m implements a {
    public static final NoOpAction EMPTY_ACTION = new NoOpAction(0);
    public static final NoOpAction EMPTY_ACTION_ALT = new NoOpAction(1);
    public static final NoOpAction EMPTY_ACTION_EXTRA = new NoOpAction(2);
    public final int caseIndex;

    public NoOpAction(int i) {
        super(0);
        this.caseIndex = i;
    }

    @Override // c1.v.b.a
    public final Object invoke() {
        if (this.caseIndex == 0) {
            return o.a;
        } else if (this.caseIndex == 1) {
            return o.a;
        } else if (this.caseIndex == 2) {
            return o.a;
        } else {
            // Only indices 0 to 2 are valid; others throw.
            throw null;
        }
    }
}
