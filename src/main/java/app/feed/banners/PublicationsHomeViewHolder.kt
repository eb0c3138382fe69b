/*
 * Binds a DataItem feed entry to a PublicationsHomeView, passing its single-title flag, filter,
 * publication list and thumbnail URL. scrollPosition holds the hash code of the last bound data
 * list, not a position. savedState is handed back to the view only while that hash matches, so
 * restored state is applied only to the same data and is cleared otherwise.
 */
package app.feed.banners

import android.os.Parcelable
import app.feed.card.PageSelector
import app.channel.holder.ArticleViewHolder
import app.feed.listeners.IssueListCallbacks
import app.feed.item.model.DataItem
import app.feed.item.model.FeedItem
import app.articles.webbridge.ArticleHtmlController
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import app.pageslider.filter.ImageLoader

/**
 * View holder that binds a PublicationsHomeView
 */
class PublicationsHomeViewHolder(itemView: PublicationsHomeView) : ArticleViewHolder<FeedItem>(itemView) {
    var scrollPosition: Int = 0
    var savedState: Parcelable? = null

    override fun bind(service: Service, model: FeedItem, listener: IssueListCallbacks,
                      imageLoader: ImageLoader?, articlePreviewLayoutManager: PageSelector, mode: ArticleHtmlController.ViewMode) {
        // Throws ClassCastException if the feed item is not a DataItem.
        val dataItem = model as DataItem
        val publicationsHomeView = getPublicationsView()

        val dataList = dataItem.data
        publicationsHomeView.singleTitle = dataList.isSingleTitle
        publicationsHomeView.idObject = dataList.filter

        val scrollHashCode = dataList.hashCode()
        // The saved state is reused only while the data is unchanged, otherwise it is dropped
        val state = if (scrollPosition == scrollHashCode) {
            this.savedState
        } else {
            this.savedState = null
            null
        }
        // Issues take precedence, and the plain newspaper list is shown only when there are no
        // issues.
        val newspapers = if (dataList.issues.isEmpty()) dataList.newspapers else dataList.issues
        publicationsHomeView.setNewspapers(newspapers.toHubItemViewPublications(), dataList.thumbnailUrl ?: "",
                state, NewspaperFilter.FilterMode.All)
        // The hash is stored after binding so the next bind can tell whether the data changed.
        scrollPosition = scrollHashCode
    }

    fun getPublicationsView(): PublicationsHomeView {
        return itemView as PublicationsHomeView
    }

    override fun unbind() {
    }
}
