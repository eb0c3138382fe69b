package app.onboarding;

import c1.o;
import c1.v.b.l;
import c1.v.c.m;

public final class IgnoreBooleanAction extends m implements l {
    public static final IgnoreBooleanAction INSTANCE = new IgnoreBooleanAction();

    public IgnoreBooleanAction() {
        super(1);
    }

    @Override // c1.v.b.l
    public Object g(Object obj) {
        ((Boolean) obj).booleanValue();
        return o.a;
    }
}
