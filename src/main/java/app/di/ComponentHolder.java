/*
 * Declares a holder whose static current field can keep one ComponentHolder reachable and starts
 * out null.
 */
package app.di;

public interface ComponentHolder {
    final class Instance {
        public static ComponentHolder current;
        public static final Instance INSTANCE = new Instance();
    }
}
