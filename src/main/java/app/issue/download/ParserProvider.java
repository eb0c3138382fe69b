/*
 * Injection provider that builds a fresh MyLibraryCatalog on each get(), pulling the
 * ServiceRepository from the wrapped provider at that time; nothing is cached.
 */
package app.issue.download;

import app.dialog.ServiceRepository;

import javax.inject.Provider;

public final class ParserProvider implements Provider<MyLibraryCatalog> {

    public final Provider<ServiceRepository> itemProvider;

    public ParserProvider(final Provider<ServiceRepository> itemProvider) {
        this.itemProvider = itemProvider;
    }

    @Override
    public MyLibraryCatalog get() {
        final ServiceRepository storage = this.itemProvider.get();
        return new MyLibraryCatalog(storage);
    }
}
