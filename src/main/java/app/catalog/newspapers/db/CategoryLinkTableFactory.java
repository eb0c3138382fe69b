/*
 * Returns a new CategoryLinkTable on every get(); the nested holder keeps one shared factory
 * instance for callers that need the provider itself.
 */
package app.catalog.newspapers.db;

import javax.inject.Provider;

public final class CategoryLinkTableFactory implements Provider {

    public static final class CategoryLinkFactoryHolder {
        public static final CategoryLinkTableFactory instance = new CategoryLinkTableFactory();

        public CategoryLinkFactoryHolder() {
        }
    }

    @Override
    public Object get() {
        return new CategoryLinkTable();
    }
}
