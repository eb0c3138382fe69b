/*
 * Header holder for TitledViewItem models. After the shared bindSectionType call, it lets the
 * title container's parent wrap its content and enlarges the title. It fills and shows the
 * description and hides the label. Other models get only bindSectionType.
 */
package app.channel.holder

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.articles.webbridge.ArticleHtmlController
import app.feed.card.PageSelector
import app.feed.item.model.SectionHeaderItem
import app.feed.listeners.IssueListCallbacks
import app.pageslider.filter.ImageLoader
import androidx.core.view.isVisible
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import unnamed.TitledViewItem

class TitledSectionHeaderViewHolder constructor(itemView: View) :
    SectionHeaderViewHolder(itemView) {
    /**
     * Alias for itemView, used for the description lookup and for resources.
     */
    val headerView: View = itemView

    override fun bind(
        service: Service,
        model: SectionHeaderItem,
        listener: IssueListCallbacks,
        imageLoader: ImageLoader?,
        articlePreviewLayoutManager: PageSelector,
        mode: ArticleHtmlController.ViewMode
    ) {
        bindSectionType(model.type, listener)
        if (model is TitledViewItem) {
            (titleContainer.parent as View).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // May be null if the layout has no description view. The `?.` calls below then skip
            // it.
            val description = headerView.findViewById<TextView>(R.id.description)

            // COMPLEX_UNIT_PX is used because getDimension already returns pixels. Passing the
            // value as sp would scale it a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerView.context.resources.getDimension(R.dimen.section_header_font_large))

            titleView.text = model.title

            description?.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerView.context.resources.getDimension(R.dimen.section_header_font_subtitle))

            description?.text = model.description
            description?.isVisible = true

            // Titled headers never show the label.
            labelView.visibility = View.GONE
        }
    }
}
