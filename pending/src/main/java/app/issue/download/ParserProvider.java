package app.issue.download;

import t1.a.a;

import app.dialog.ServiceRepository;

/**
 * Builds a new MyLibraryCatalog on every get(), each one backed by the repository the injected
 * provider returns.
 */
public final class ParserProvider implements a<MyLibraryCatalog> {

    public final a<ServiceRepository> itemProvider;

    public ParserProvider(final a<ServiceRepository> itemProvider) {
        this.itemProvider = itemProvider;
    }

    @Override
    public MyLibraryCatalog get() {
        final ServiceRepository storage = this.itemProvider.get();
        return new MyLibraryCatalog(storage);
    }
}
