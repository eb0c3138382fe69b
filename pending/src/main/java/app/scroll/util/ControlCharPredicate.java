package app.scroll.util;

import c1.v.b.l;
import c1.v.c.k;
import c1.v.c.m;

/**
 * Expects a Character and returns a boxed Boolean. Any other argument type throws
 * ClassCastException at the cast.
 */
public final class ControlCharPredicate extends m implements l {
    public static final ControlCharPredicate INSTANCE = new ControlCharPredicate();

    public ControlCharPredicate() {
        super(1);
    }

    @Override // c1.v.b.l
    public Object g(Object obj) {
        return Boolean.valueOf(k.g(((Character) obj).charValue(), 32) <= 0);
    }
}
