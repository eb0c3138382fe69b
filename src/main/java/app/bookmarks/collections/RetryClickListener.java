/*
 * Click listener for a retry control that asks the adapter to load the next page of the feed.
 */
package app.bookmarks.collections;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final HomeFeedAdapter adapter;

    @Override
    public final void onClick(View view) {
        this.adapter.loadNextPage();
    }

    public RetryClickListener(HomeFeedAdapter homeFeedAdapter) {
        this.adapter = homeFeedAdapter;
    }

}
