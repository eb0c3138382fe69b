package app.di;

import app.dialog.DataStorageHelper;
import app.search.SearchIndex;

public final class PresenterProvider implements t1.a.a {
    public final t1.a.a<DataStorageHelper> appProvider;
    public final AppModule module;

    public PresenterProvider(AppModule appModule, t1.a.a<DataStorageHelper> appProvider) {
        this.module = appModule;
        this.appProvider = appProvider;
    }

    @Override // t1.a.a
    public Object get() {
        AppModule appModule = this.module;
        DataStorageHelper dataStorageHelper = this.appProvider.get();
        if (appModule != null) {
            return new SearchIndex(dataStorageHelper);
        }
        throw null;
    }
}
