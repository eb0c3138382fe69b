/*
 * Kotlin function object of arity zero that does nothing and returns Unit; the shared INSTANCE can
 * be passed wherever a Function0<Unit> is expected.
 */
package app.hub.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnitSupplier extends Lambda<Unit> implements Function0<Unit> {
    public static final UnitSupplier INSTANCE = new UnitSupplier();

    public UnitSupplier() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
