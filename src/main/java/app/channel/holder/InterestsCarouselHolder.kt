/*
 * Binds a feed item holding interests into a carousel by submitting its interest list to the
 * carousel's ListAdapter and keeps the item callbacks only while bound. A shared DiffUtil callback
 * is provided for the carousel's list.
 */
package app.channel.holder

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.articles.webbridge.ArticleHtmlController.ViewMode
import app.catalog.model.Interest
import app.feed.card.PageSelector
import app.feed.item.model.FeedItem
import app.feed.item.model.InterestsFeedItem
import app.feed.listeners.IssueListCallbacks
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service

class InterestsCarouselHolder(view: View) : ArticleViewHolder<FeedItem>(view) {
    @JvmField var listener: IssueListCallbacks? = null
    /**
     * Looked up once per holder; bind() expects a ListAdapter of Interest to be set on it already,
     * or the cast fails.
     */
    val carousel: RecyclerView = view.findViewById<RecyclerView>(R.id.interests_carousel)

    companion object {
        // The two overrides compare differently: areContentsTheSame() by name, areItemsTheSame()
        // by id. Both only read the fields, so the rule must stay null-consistent on both sides.
        val interestDiff: DiffUtil.ItemCallback<Interest> = object : DiffUtil.ItemCallback<Interest>() {
            override fun areContentsTheSame(interest: Interest, interest2: Interest): Boolean {
                return interest.name == interest2.name
            }

            override fun areItemsTheSame(interest: Interest, interest2: Interest): Boolean {
                return interest.id == interest2.id
            }
        }
    }

    override fun bind(
        service: Service,
        feedItem: FeedItem,
        issueListCallbacks: IssueListCallbacks,
        imageLoader: app.pageslider.filter.ImageLoader?,
        pageSelector: PageSelector,
        viewMode: ViewMode
    ) {
        // Only an InterestsFeedItem is accepted; any other feed item makes this cast throw.
        val interestsFeedItem = feedItem as InterestsFeedItem
        listener = issueListCallbacks
        val adapter: ListAdapter<Interest, RecyclerView.ViewHolder> =
            carousel.adapter as ListAdapter<Interest, RecyclerView.ViewHolder>
        // ListAdapter computes the diff off the main thread and applies it later.
        adapter.submitList(interestsFeedItem.interests)
    }

    /**
     * Drops the callbacks so a recycled holder keeps no old listener.
     */
    override fun unbind() {
        listener = null
    }
}
