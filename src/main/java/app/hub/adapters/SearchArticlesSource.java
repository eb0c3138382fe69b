/*
 * Feeds article search results from a SearchViewModel into the AbstractFeedProvider paging model.
 * createSource opens a fresh PublishSubject and asks the view model for more articles. The
 * LiveData observer registered in the constructor pushes the newly added slice into that subject
 * and completes it, or marks the feed as exhausted when the slice is empty. Lifecycle owner and
 * view model are held weakly, and release removes the observer.
 */
package app.hub.adapters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.articles.parse.AbstractFeedProvider;
import app.catalog.search.SearchViewModel;
import app.dialog.Resource;
import app.feed.item.model.FeedItem;
import app.issue.layout.Article;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;

public final class SearchArticlesSource extends AbstractFeedProvider {

    /**
     * Weak references keep this source from holding the view or view model alive. Each use checks
     * for a cleared reference and skips the step.
     */
    public final WeakReference<LifecycleOwner> lifecycleOwnerRef;
    public final WeakReference<SearchViewModel> viewModelRef;

    public final Observer<Resource<ArticlesSearchResult>> articlesObserver;

    public PublishSubject<List<FeedItem>> articlesSubject;

    /**
     * Set when a successful result adds no items. isExhausted reports it, and nothing here resets
     * it.
     */
    public boolean endReached;

    public SearchArticlesSource(final Service service, final WeakReference<LifecycleOwner> lifecycleOwner, final WeakReference<SearchViewModel> vm) {
        super(service);
        this.lifecycleOwnerRef = lifecycleOwner;
        this.viewModelRef = vm;

        this.articlesObserver = new Observer<Resource<ArticlesSearchResult>>() {
            @Override
            public void onChanged(Resource<ArticlesSearchResult> o) {
                // Only Success results are handled. Other resource states leave the subject open
                // and endReached unchanged.
                if (o instanceof Resource.Success) {
                    final ArticlesSearchResult result = (ArticlesSearchResult) ((Resource.Success<?>) o).getValue();
                    List<FeedItem> allItems = result.getItems();
                    if (allItems == null) {
                        allItems = new ArrayList<FeedItem>();
                    }
                    // Only items from startOffset on are new for this page. For example, 30 items
                    // with startOffset 20 give a slice of 10. startOffset must lie between 0 and
                    // the list size, or subList throws.
                    List<FeedItem> items = allItems.subList(result.getStartOffset(), allItems.size());

                    // An empty slice ends paging without emitting or completing the current
                    // subject.
                    if (items.isEmpty()) {
                        endReached = true;
                    } else {
                        // Each page's subject receives one list and is then completed, so every
                        // createSource call yields at most one batch.
                        if (articlesSubject != null) {
                            articlesSubject.onNext(items);
                        }
                        if (articlesSubject != null) {
                            articlesSubject.onComplete();
                        }
                    }
                }
            }
        };

        // The observer is registered only if both the owner and the view model are still reachable
        // now. If either is gone, this source never receives results.
        LifecycleOwner viewLifecycleOwner = lifecycleOwnerRef.get();
        if (viewLifecycleOwner != null) {

            SearchViewModel vm1 = vm.get();
            if (vm1 != null) {
                LiveData<Resource<ArticlesSearchResult>> articleResults = vm1.getArticleResults();
                if (articleResults != null) {
                    articleResults.observe(viewLifecycleOwner, articlesObserver);
                }
            }
        }
    }

    @Override
    public void release() {
        // Undoes the constructor's registration. It does nothing once the view model has been
        // collected.
        final SearchViewModel vm = viewModelRef.get();
        if (vm != null) {

            final LiveData<Resource<ArticlesSearchResult>> articleResults = vm.getArticleResults();
            if (articleResults != null) {
                articleResults.removeObserver(articlesObserver);
            }
        }
    }

    /**
     * Empty: paging state such as endReached and the current subject is kept.
     */
    @Override
    public void reset() {

    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        // The new subject is assigned before the load request, so a result arriving for that
        // request reaches it rather than an older, completed one.
        articlesSubject = PublishSubject.create();

        final SearchViewModel vm = viewModelRef.get();
        if (vm != null) {
            // With the view model gone, no load is requested and the returned subject never emits.
            vm.loadMoreArticles();
        }

        return articlesSubject;
    }

    @Override
    public String getSectionName() {
        return "search_article_list";
    }

    @Nullable
    public final List<FeedItem> currentItems() {
        final SearchViewModel vm = viewModelRef.get();
        if (vm != null) {
            final LiveData<Resource<ArticlesSearchResult>> articleResults = vm.getArticleResults();
            if (articleResults != null) {
                final Resource<ArticlesSearchResult> resource = articleResults.getValue();
                if (resource != null) {
                    final ArticlesSearchResult result = resource.getValue();
                    if (result != null) {
                        final List<FeedItem> items = result.getItems();
                        if (items != null) {
                            return items;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public List<Article> getSavedArticles() {
        final List<FeedItem> savedArticles = currentItems();
        if (savedArticles != null) {
            // Keeps only ArticleFeedItem entries and maps each to its article, in list order, as a
            // new list.
            return SequencesKt.toList(SequencesKt.map(SequencesKt.filter(CollectionsKt.asSequence(savedArticles), CategoryItemFilter.INSTANCE),
                    CategoryItemMapper.INSTANCE));
        }
        return new ArrayList<>();
    }

    @Override
    public List<FeedItem> getItems() {
        final List<FeedItem> items = currentItems();
        if (items != null) {
            return items;
        }
        // Returns an empty list rather than null when there are no current items.
        return new ArrayList<>();
    }

    @Override
    public boolean isExhausted() {
        return endReached;
    }
}
