/*
 * Declares the component interface, with a zero default constant and a static holder for one
 * shared component.
 */
package app.di.component;

public interface AppComponent {
    int DEFAULT_VALUE = defaultValue();

    static int defaultValue() {
        return 0;
    }

    final class Singletons {


        public static AppComponent component;

        public final static Singletons instance = new Singletons();
    }
}
