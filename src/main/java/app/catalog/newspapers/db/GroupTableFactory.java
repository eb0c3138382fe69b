/*
 * Returns a new NewspaperGroupTable for each get(); the nested holder keeps one shared factory
 * instance.
 */
package app.catalog.newspapers.db;

import javax.inject.Provider;

public final class GroupTableFactory implements Provider {

    public static final class GroupFactoryHolder {
        public static final GroupTableFactory instance = new GroupTableFactory();

        public GroupFactoryHolder() {
        }
    }

    @Override
    public Object get() {
        return new NewspaperGroupTable();
    }
}
