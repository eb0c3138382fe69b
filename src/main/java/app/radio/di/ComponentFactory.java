/*
 * Implemented by RadioComponent; FactoryHolder keeps one static factory in current.
 */
package app.radio.di;

public interface ComponentFactory {

    final class FactoryHolder {
        public static final FactoryHolder INSTANCE = new FactoryHolder();
        public static ComponentFactory current;
    }
}
