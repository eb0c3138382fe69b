/*
 * A zero-argument Kotlin function that does nothing and returns Unit. The shared INSTANCE serves
 * as a no-op callback, as in InterestsListObserver.
 */
package app.publications.listeners;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyAction extends Lambda implements Function0 {
    public static final EmptyAction INSTANCE = new EmptyAction();

    public EmptyAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
