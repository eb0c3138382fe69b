/*
 * Observer that builds the online stories list the first time a non-empty string arrives in a
 * successful Resource. From that string and the default sync service it creates a BookmarksFeed,
 * stores it on the view and wraps it in a CollectionArticlesAdapter titled with the latest news
 * string. It then installs spacing decoration, a grid layout manager with a span size rule, and
 * the adapter. A failed Resource shows a network error toast, and other states are ignored.
 */
package app.publications.listeners;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.articles.parse.BookmarksFeed;
import app.dialog.Resource;
import app.feed.card.PageSelector;
import app.hub.adapters.CollectionArticlesAdapter;
import app.di.AppContainer;
import app.ui.decor.TabletGridSpacing;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView;
import androidx.lifecycle.Observer;
import java.util.Objects;

public final class StoriesObserver<T> implements Observer {
    public final OnlineStoriesView storiesView;

    public StoriesObserver(OnlineStoriesView onlineStoriesView) {
        this.storiesView = onlineStoriesView;
    }

    @Override
    public void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        // The value is cast to String. An empty string skips setup and, since it is not a failure,
        // shows nothing.
        if (resource instanceof Resource.Success) {
            String str = (String) ((Resource.Success) resource).getValue();
            if (str.length() > 0) {
                // While an adapter is attached, later successes are ignored, so the feed and
                // decoration are not rebuilt.
                if (this.storiesView.getAdapter() == null) {
                    Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
                    this.storiesView.articleState = new BookmarksFeed(service, str, this.storiesView.latestCollection, true, false, 16);
                    OnlineStoriesView onlineStoriesView = this.storiesView;
                    BookmarksFeed bookmarksFeed = onlineStoriesView.articleState;
                    Objects.requireNonNull(bookmarksFeed);
                    Context context = this.storiesView.getContext();
                    PageSelector pageSelector = new PageSelector(context, 0, 0);
                    OnlineStoriesView onlineStoriesView2 = this.storiesView;
                    Context context2 = onlineStoriesView2.getContext();
                    Objects.requireNonNull(context2, "context");
                    String string = context2.getResources().getString(R.string.latest_news);
                    Objects.requireNonNull(string, "context.resources.getString(R.string.latest_news)");
                    onlineStoriesView.adapter = new CollectionArticlesAdapter(bookmarksFeed, pageSelector, onlineStoriesView2, string);
                    boolean isTablet = AppUtils.isTablet();
                    TypedValue typedValue = new TypedValue();
                    Context context3 = this.storiesView.getContext();
                    Objects.requireNonNull(context3, "context");
                    // The column count resource is read into a TypedValue, and its data field
                    // holds the integer.
                    context3.getResources().getValue(R.integer.rss_column_count, typedValue, true);
                    int columnCount;
                    // Phones use one column for the spacing decoration. The grid span count and
                    // span size rule below use the resource value on every device.
                    if (isTablet) {
                        columnCount = typedValue.data;
                    } else {
                        columnCount = 1;
                    }
                    RecyclerView recyclerView = this.storiesView;
                    CollectionArticlesAdapter collectionArticlesAdapter = this.storiesView.adapter;
                    Objects.requireNonNull(collectionArticlesAdapter);
                    recyclerView.addItemDecoration(new TabletGridSpacing(columnCount, collectionArticlesAdapter.leadingItemCount));
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this.storiesView.getContext(), typedValue.data);
                    CollectionArticlesAdapter collectionArticlesAdapter2 = this.storiesView.adapter;
                    Objects.requireNonNull(collectionArticlesAdapter2);
                    gridLayoutManager.setSpanSizeLookup(AppUtils.createSpanSizeLookup(isTablet, collectionArticlesAdapter2, typedValue.data));
                    this.storiesView.setLayoutManager(gridLayoutManager);
                    this.storiesView.setAdapter(this.storiesView.adapter);
                    return;
                }
                return;
            }
        }
        if (resource instanceof Resource.Failure) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.storiesView.getContext(), R.string.error_network_error, 0).show();
        }
    }
}
