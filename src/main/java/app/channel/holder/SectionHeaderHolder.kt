/*
 * Header row for an issue or section list. create inflates section_header, and bind always runs
 * bindSectionType. For an IssueItem, bind also sets the title and shows the reminder label only
 * when the issue is not the latest. Tapping the label passes the issue's type, cid, title and
 * latest issue date to setReminder.
 */
package app.channel.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.articles.webbridge.ArticleHtmlController
import app.feed.card.PageSelector
import app.feed.item.model.IssueItem
import app.feed.item.model.SectionHeaderItem
import app.feed.listeners.IssueListCallbacks
import app.pageslider.filter.ImageLoader
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import app.feed.listeners.ArticleActionListener

class SectionHeaderHolder constructor(itemView: View) :
    SectionHeaderViewHolder(itemView) {
    companion object {

        /**
         * The parent's context drives inflation, so group must not be null. The view takes layout
         * params from group but is not attached to it (attachToRoot false).
         */
        @JvmStatic
        fun create(group: ViewGroup?): SectionHeaderHolder {
            return SectionHeaderHolder(
                LayoutInflater.from(group?.context)
                    .inflate(R.layout.section_header, group, false)
            )
        }
    }

    
    override fun bind(
        service: Service,
        model: SectionHeaderItem,
        listener: IssueListCallbacks,
        imageLoader: ImageLoader?,
        articlePreviewLayoutManager: PageSelector,
        mode: ArticleHtmlController.ViewMode
    ) {

        // Models that are not IssueItem get only this call.
        bindSectionType(model.type, listener)

        if (model is IssueItem) {
            titleView.setText(model.title)
            // The label is shown only for issues that are not the latest. It is set in both cases
            // so recycled rows do not keep an old state.
            labelView.visibility = if (!model.isLatest) View.VISIBLE else View.GONE
            // The listener must implement ArticleActionListener, or the cast throws when the label
            // is tapped.
            labelView.setOnClickListener { (listener as ArticleActionListener).setReminder(model.type, labelView, model.cid, model.title, model.latestIssueDate) }
        }


    }

}
