/*
 * Mutable box for one value, used so that several listeners can share one flag and flip it.
 */
package app.dialog;

public final class Holder<T> {
    public T value;

    public Holder() {
    }

    public Holder(T t) {
        this.value = t;
    }
}
