/*
 * RxJava action that refreshes the hub. When a service exists it stores a configuration string as
 * currentTitle, then it always loads categories, and it loads root book genres only when books are
 * enabled.
 */
package app.catalog.search;

import io.reactivex.functions.Action;
import app.catalog.net.ImageUrls;

public final class SearchRefreshAction implements Action {
    public final PublicationsHubViewModel owner;

    public SearchRefreshAction(PublicationsHubViewModel publicationsHubViewModel) {
        this.owner = publicationsHubViewModel;
    }

    @Override
    public final void run() {
        if (this.owner.getService() != null) {
            PublicationsHubViewModel publicationsHubViewModel = this.owner;
            // The fetch blocks the running thread, so categories load only after it returns.
            publicationsHubViewModel.currentTitle = (String) ImageUrls.fetchThumbnailUrls(publicationsHubViewModel.getService()).blockingGet();
        }
        this.owner.loadCategories();
        if (this.owner.isBooksEnabled()) {
            this.owner.booksViewModel.loadRootGenres();
        }
    }
}
