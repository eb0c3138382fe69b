/*
 * Keeps the view model's article list in step with a home feed adapter. Every data change the
 * adapter reports, whatever its kind or range, re-reads the feed source's saved articles and
 * pushes them into articlesData. The positions and counts passed in are ignored, so the whole list
 * is republished each time, and a null feed source publishes null.
 */
package app.articles.interstitial

import androidx.recyclerview.widget.RecyclerView
import app.bookmarks.collections.HomeFeedAdapter

internal class AdapterChangeObserver(private val adapter: HomeFeedAdapter, private val viewModel: ArticlesViewModel): RecyclerView.AdapterDataObserver() {

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        onItemRangeChanged(positionStart, itemCount)
        viewModel.articlesData.value = adapter.feedSource?.savedArticles
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        viewModel.articlesData.value = adapter.feedSource?.savedArticles
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        viewModel.articlesData.value = adapter.feedSource?.savedArticles
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        viewModel.articlesData.value = adapter.feedSource?.savedArticles
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        viewModel.articlesData.value = adapter.feedSource?.savedArticles
    }

    override fun onChanged() {
        viewModel.articlesData.value = adapter.feedSource?.savedArticles
    }

}
