/*
 * No-argument Kotlin function that does nothing and returns Unit for each of its three indices;
 * the three static instances each hold one index, so callers can share an empty action instead of
 * creating one.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction EMPTY_ACTION = new NoOpAction(0);
    public static final NoOpAction EMPTY_ACTION_ALT = new NoOpAction(1);
    public static final NoOpAction EMPTY_ACTION_EXTRA = new NoOpAction(2);
    public final int caseIndex;

    public NoOpAction(int i) {
        super(0);
        this.caseIndex = i;
    }

    @Override // Function0
    public final Object invoke() {
        if (this.caseIndex == 0) {
            return Unit.INSTANCE;
        } else if (this.caseIndex == 1) {
            return Unit.INSTANCE;
        } else if (this.caseIndex == 2) {
            return Unit.INSTANCE;
        } else {
            // Any other index throws a NullPointerException.
            throw null;
        }
    }
}
