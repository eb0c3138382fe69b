package unnamed;

import localstore.ui.PublicationCache;
import app.catalog.net.ImageUrls;
import app.catalog.search.PublicationsHubViewModel;
import io.reactivex.functions.Consumer;

/**
 * Kind 0 clears the publication caches, then reloads the hub; kind 1 only rebuilds the sections.
 */
public final class SessionConsumer<T> implements Consumer {
    public final int kind;
    public final Object viewModel;

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        if (i == 0) {
            PublicationCache instance = PublicationCache.getInstance();
            // Empty all three caches; failures are ignored
            synchronized (instance.issuesByFilter) {
                try {
                    // trimToSize(-1) removes every entry. Each cache is locked on its own, so
                    // other threads can see some emptied before the rest.
                    instance.issuesByFilter.trimToSize(-1);
                } catch (Throwable e1) {}
            }
            synchronized (instance.titlesByFilter) {
                try {
                    instance.titlesByFilter.trimToSize(-1);
                } catch (Throwable e1) {}
            }
            synchronized (instance.categoriesByFilter) {
                try {
                    instance.categoriesByFilter.trimToSize(-1);
                } catch (Throwable e1) {}
            }
            // The title is refreshed only when a service exists, and before loadCategories so the
            // load sees the new value.
            if (((PublicationsHubViewModel) this.viewModel).getService() != null) {
                PublicationsHubViewModel hubViewModel = (PublicationsHubViewModel) this.viewModel;
                // The lookup falls back to the built-in host list on error, so a value is always given.
                hubViewModel.currentTitle = (String) ImageUrls.fetchThumbnailUrls(hubViewModel.getService()).blockingGet();
            }
            ((PublicationsHubViewModel) this.viewModel).loadCategories();
        } else if (i == 1) {
            ((PublicationsHubViewModel) this.viewModel).buildSections();
        } else {
            throw null;
        }
    }

    public SessionConsumer(int i, Object obj) {
        this.kind = i;
        this.viewModel = obj;
    }
}
