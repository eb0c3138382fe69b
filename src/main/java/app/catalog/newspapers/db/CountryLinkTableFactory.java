/*
 * Creates a new CountryLinkTable on each get(); the nested holder exposes one shared factory
 * instance.
 */
package app.catalog.newspapers.db;

import javax.inject.Provider;

public final class CountryLinkTableFactory implements Provider {

    public static final class CountryLinkFactoryHolder {
        public static final CountryLinkTableFactory instance = new CountryLinkTableFactory();

        public CountryLinkFactoryHolder() {
        }
    }

    @Override
    public Object get() {
        return new CountryLinkTable();
    }
}
