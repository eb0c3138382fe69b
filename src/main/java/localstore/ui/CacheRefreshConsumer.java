/*
 * Bus subscriber that invalidates cached catalog lists: on each event it rebuilds the filter for
 * the default service and removes only that entry from the issues and titles caches, locking each
 * cache as getFilters does; categories stay cached.
 */
package localstore.ui;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.di.AppContainer;
import app.view.util.AppUtils;
import io.reactivex.functions.Consumer;

public final class CacheRefreshConsumer implements Consumer {
  public final PublicationCache cache;

  public CacheRefreshConsumer(PublicationCache cache) {
    this.cache = cache;
  }

  // Drops the cached lists for the current filter whenever the observed event arrives.
  @Override
  public final void accept(Object o) {
    NewspaperFilter filter = AppUtils.createFilter(AppContainer.getInstance().getSyncManager().getDefaultService());

    synchronized (cache.issuesByFilter) {
      cache.issuesByFilter.remove(filter);
    }

    synchronized (cache.titlesByFilter) {
      cache.titlesByFilter.remove(filter);
    }
  }
}
