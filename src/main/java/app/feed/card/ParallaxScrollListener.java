/*
 * While the home feed scrolls down, it walks the visible rows and gives each article row the
 * distance its top lies below a line three quarters of the way down the list, for a parallax
 * effect.
 */
package app.feed.card;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bookmarks.collections.HomeFeedAdapter;
import app.channel.holder.ArticleViewHolder;

public class ParallaxScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only positive dy updates offsets; upward scrolls and zero leave them as they are.
        if (dy <= 0) return;

        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        HomeFeedAdapter adapter = (HomeFeedAdapter) recyclerView.getAdapter();
        int firstVisiblePosition = llm.findFirstVisibleItemPosition();
        if (firstVisiblePosition == -1) return;
        int lastVisiblePosition = llm.findLastVisibleItemPosition();
        if (lastVisiblePosition == -1) return;

        // Example: a list 1600 px tall gives 1200, so a row whose top is at 1500 gets 300, and a
        // row at 1200 or above gets 0.
        int threshold = recyclerView.getHeight() * 3 / 4;

        // The item count bound keeps the loop inside the adapter. The casts above mean this fits
        // only a LinearLayoutManager list backed by HomeFeedAdapter.
        for (int i = firstVisiblePosition; i < lastVisiblePosition + 1 && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder itemHolder = recyclerView.findViewHolderForLayoutPosition(i);
            if (itemHolder instanceof ArticleViewHolder) {
                View view = llm.findViewByPosition(i);
                int top = view.getTop() - threshold;
                int delta = Math.max(0, top);
                ((ArticleViewHolder) itemHolder).updateParallax(delta);
            }
        }
    }
}
