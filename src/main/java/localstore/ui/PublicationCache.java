/*
 * Process-wide cache of catalog lists keyed by NewspaperFilter, built on the first getInstance
 * call from the container's library repository and preferences. Its constructor subscribes a
 * CacheRefreshConsumer to favorite changes, and getFilters builds filter groups through
 * CatalogHelpers on a miss and keeps them.
 */
package localstore.ui;

import android.annotation.SuppressLint;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.article.share.CatalogHelpers;
import app.catalog2.Category;
import app.catalog2.Issue;
import app.catalog.newspapers.db.NewspaperQuery;
import app.subscription.events.PublicationFavoriteChanged;
import app.registration.modules.UserProfileRepository;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.rx.RxBus;
import app.view.util.AppUtils;

import java.util.List;

import androidx.collection.LruCache;

public class PublicationCache {
  public static PublicationCache INSTANCE;
  public static final NewspaperFilter DEFAULT_FILTER = AppUtils.createDefaultFilter();
  public final NewspaperQuery repository;
  public final UserProfileRepository preferences;
  public final LruCache<NewspaperFilter, List<PublicationKey>> issuesByFilter;
  public final LruCache<NewspaperFilter, List<Issue>> titlesByFilter;
  public final LruCache<NewspaperFilter, List<Category>> categoriesByFilter;

  public static PublicationCache getInstance() {
    if (INSTANCE == null) {
      AppContainer container = AppContainer.getInstance();
      NewspaperQuery repository = container.getLibraryRepository();
      UserProfileRepository preferences = ((AppComponent2) container.graph).mediaProcessor.get();
      INSTANCE = new PublicationCache(repository, preferences);
    }

    return INSTANCE;
  }

  @SuppressLint("CheckResult")
  public PublicationCache(NewspaperQuery repository, UserProfileRepository preferences) {
    this.repository = repository;
    this.preferences = preferences;

    // Holds one filter's groups at a time: reading another filter evicts the previous list.
    this.issuesByFilter = new LruCache<>(1);
    this.titlesByFilter = new LruCache<>(30);
    this.categoriesByFilter = new LruCache<>(30);

    // The returned Disposable is not kept, so the subscription lasts as long as the bus does.
    RxBus.instance.observe(PublicationFavoriteChanged.class).subscribe(new CacheRefreshConsumer(this));
  }

  /**
   * The top-level filter groups for a filter, built once per filter and kept in issuesByFilter
   * until a favorite or session change clears it.
   */
  public List<PublicationKey> getFilters(NewspaperFilter filter, boolean excludeFreeTitles) {
    // Shares its lock with CacheRefreshConsumer, so an eviction cannot interleave with a build and
    // put.
    synchronized (issuesByFilter) {
      List<PublicationKey> filters = issuesByFilter.get(filter);
      if (filters == null) {
        // excludeFreeTitles is not part of the key, so once a list is cached, later calls get it
        // whatever flag they pass.
        filters = CatalogHelpers.buildFilterItems(excludeFreeTitles, filter, preferences);
        issuesByFilter.put(filter, filters);
      }
      return filters;
    }
  }
}
