/*
 * Provider that wraps the DataStorageHelper in a new SearchIndex on each get(); the module serves
 * only as a null guard.
 */
package app.di;

import app.dialog.DataStorageHelper;
import app.search.SearchIndex;
import javax.inject.Provider;

public final class PresenterProvider implements Provider {
    public final Provider<DataStorageHelper> appProvider;
    public final AppModule module;

    public PresenterProvider(AppModule appModule, Provider<DataStorageHelper> appProvider) {
        this.module = appModule;
        this.appProvider = appProvider;
    }

    @Override // Provider
    public Object get() {
        AppModule appModule = this.module;
        // The helper is fetched before the module check, so the helper provider runs even when
        // get() ends in throw null.
        DataStorageHelper dataStorageHelper = this.appProvider.get();
        if (appModule != null) {
            return new SearchIndex(dataStorageHelper);
        }
        throw null;
    }
}
