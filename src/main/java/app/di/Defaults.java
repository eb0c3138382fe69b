/*
 * Declares a default index of zero plus a holder whose static current Defaults starts out null.
 */
package app.di;

public interface Defaults {
    int DEFAULT_INDEX = 0;

    final class DefaultsHolder {
        public static Defaults current;
        public static final DefaultsHolder INSTANCE = new DefaultsHolder();
    }
}
