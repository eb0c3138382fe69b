/*
 * Mutable holder for four values of independent types, set by the constructor.
 */
package app.util;

public class Quad<A, B, C, D> {
    public Quad(final A a, final B b, final C c, final D d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public A a;
    public B b;
    public C c;
    public D d;
}
