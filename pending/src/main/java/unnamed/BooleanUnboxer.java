package unnamed;

/**
 * Both kinds unbox a Boolean; a null input throws NullPointerException.
 */
public final class BooleanUnboxer<I, O> implements o1.c.a.c.a {
    public final int kind;

    public BooleanUnboxer(int kind) {
        this.kind = kind;
    }

    @Override // o1.c.a.c.a
    public final Object apply(Object bool) {
        switch (this.kind) {
            case 0:
                return ((Boolean) bool).booleanValue();
            case 1:
                return ((Boolean) bool).booleanValue();
            default:
                throw null;
        }
    }
}
