/*
 * Shows the header row above a feed section, with its look chosen by the SectionType. bind passes
 * only the type and callbacks to bindSectionType. bindSectionType sets the title text and size,
 * the margins, the elevation, the "see all" label, the icon, the top divider and the click
 * listeners. Both click listeners cast the callbacks to ArticleActionListener: a tap on the image
 * opens the section, and a tap on the label calls setReminder. setSelectable and setDividerVisible
 * adjust a header after it has been bound, and inflate builds a holder from the section_header
 * layout.
 */
package app.channel.holder

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.feed.card.PageSelector
import app.feed.item.model.SectionHeaderItem
import app.feed.item.model.SectionHeaderItem.SectionType
import app.feed.listeners.ArticleActionListener
import app.feed.listeners.IssueListCallbacks
import app.articles.webbridge.ArticleHtmlController.ViewMode
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service

open class SectionHeaderViewHolder(itemView: View) :
    ArticleViewHolder<SectionHeaderItem>(itemView) {

    @JvmField val titleView: TextView = itemView.findViewById(R.id.title)
    private val description: TextView? = itemView.findViewById(R.id.description)
    /**
     * Its bottom margin is set per type in bindSectionType.
     */
    val titleContainer: ViewGroup = itemView.findViewById(R.id.title_container)
    private val imageView: ImageView = itemView.findViewById(R.id.image)
    val labelView: TextView = itemView.findViewById(R.id.label)
    @JvmField val topDivider: View = itemView.findViewById(R.id.top_divider)
    private val bottomDivider: View = itemView.findViewById(R.id.bottom_divider)

    override fun bind(
        service: Service,
        data: SectionHeaderItem,
        listener: IssueListCallbacks,
        imageLoader: app.pageslider.filter.ImageLoader?,
        articlePreviewLayoutManager: PageSelector,
        mode: ViewMode
    ) {
        bindSectionType(data.type, listener)
    }

    fun bindSectionType(type: SectionType, listener: IssueListCallbacks) {
        val context = itemView.context
        // Falls back to the placeholder when the label resource is empty; the same applies to the
        // home collection name below.
        var text = context.getString(R.string.newspaper_details_label)
        if (text.isEmpty()) {
            text = context.getString(R.string.newspaper_details_label_placeholder)
        }
        var homeCollectionTitle = context.getString(R.string.home_collection_name)
        if (homeCollectionTitle.isEmpty()) {
            homeCollectionTitle = context.getString(R.string.online_stories)
        }
        // FOLLOWINGS and RSS keep the details label, and RECENT and DOWNLOADED share the downloads
        // title.
        when (type) {
            SectionType.FOLLOWINGS, SectionType.RSS -> {}
            SectionType.STORE -> text = homeCollectionTitle
            SectionType.RECENT -> text = context.getString(R.string.my_downloads)
            SectionType.DOWNLOADED -> text = context.getString(R.string.my_downloads)
            SectionType.SAVED_ARTICLES -> text = context.getString(R.string.saved_articles)
            SectionType.RECOMMENDED_INTERESTS -> text = context.getString(R.string.recommended_interests)
            SectionType.LOCAL_STORE_INTERESTS -> text = context.getString(R.string.local_store_title)
            SectionType.USER_INTERESTS -> text = context.getString(R.string.userinterests_title)
            SectionType.ARTICLES -> text = context.getString(R.string.stories)
            SectionType.BOOKMARKS -> text = context.getString(R.string.books)
            // The hub's own types (NEWSPAPER, SEARCH_*, ...) keep the default title.
            else -> {}
        }
        titleView.setText(text)
        // getDimension returns pixels, hence COMPLEX_UNIT_PX below; FOLLOWINGS and RSS get the
        // larger size.
        val fontSize: Float = if (type == SectionType.FOLLOWINGS || type == SectionType.RSS) {
            context.resources.getDimension(R.dimen.section_header_font_large)
        } else {
            context.resources.getDimension(R.dimen.section_header_font)
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        // Every type except RSS gets the standard bottom margin under the title container; RSS
        // gets 0.
        val bottomMargin = if (type != SectionType.RSS) {
            context.resources
                .getDimension(R.dimen.section_header_padding_bottom).toInt()
        } else {
            0
        }
        var params = titleContainer.layoutParams as MarginLayoutParams
        params.bottomMargin = bottomMargin
        // The variable is reused for the row's own margins; every type gets a top margin of 0.
        params = itemView.layoutParams as MarginLayoutParams
        // Only RECOMMENDED_INTERESTS sets an elevation here; other types leave whatever elevation
        // the view already has.
        if (type == SectionType.RECOMMENDED_INTERESTS) {
            val elevation =
                context.resources.getDimension(R.dimen.feed_interests_section_elevation)
            itemView.elevation = elevation
        }
        params.topMargin = 0
        // Most types show "see all"; STORE, SAVED_ARTICLES, RSS and any unlisted type get an empty
        // label, which hides it.
        val labelText: String = when (type) {
            SectionType.FOLLOWINGS -> context.getString(R.string.see_all)
            SectionType.STORE -> ""
            SectionType.RECENT -> context.getString(R.string.see_all)
            SectionType.SAVED_ARTICLES -> ""
            SectionType.RECOMMENDED_INTERESTS -> context.getString(R.string.see_all)
            SectionType.LOCAL_STORE_INTERESTS -> context.getString(R.string.see_all)
            SectionType.USER_INTERESTS -> context.getString(R.string.see_all)
            SectionType.ARTICLES -> context.getString(R.string.see_all)
            SectionType.BOOKMARKS -> context.getString(R.string.see_all)
            SectionType.DOWNLOADED -> context.getString(R.string.see_all)
            SectionType.RSS -> ""
            else -> ""
        }
        labelView.text = labelText
        labelView.visibility = if (labelText.isNotEmpty()) View.VISIBLE else View.GONE
        // The listener is set even when the label is hidden.
        labelView.setOnClickListener(
            SectionHeaderClickListener(
                SectionHeaderClickListener.KIND_LABEL,
                this@SectionHeaderViewHolder,
                listener,
                type
            )
        )
        // Only STORE gets an icon; every other type yields 0, which setIconResource turns into a
        // hidden image.
        val iconResId = when (type) {
            SectionType.STORE -> R.drawable.ic_menu_24dp
            SectionType.FOLLOWINGS, SectionType.RECENT, SectionType.SAVED_ARTICLES, SectionType.RSS, SectionType.RECOMMENDED_INTERESTS, SectionType.LOCAL_STORE_INTERESTS, SectionType.USER_INTERESTS, SectionType.ARTICLES, SectionType.BOOKMARKS -> 0
            else -> 0
        }
        setIconResource(iconResId)
        // INVISIBLE, not GONE, so headers without the divider keep its space.
        topDivider.visibility = if (type == SectionType.RSS) View.VISIBLE else View.INVISIBLE
        imageView.setOnClickListener(
            SectionHeaderClickListener(
                SectionHeaderClickListener.KIND_IMAGE,
                this@SectionHeaderViewHolder,
                listener,
                type
            )
        )
    }

    /**
     * A resource of 0 clears the image and removes it from the layout.
     */
    fun setIconResource(@DrawableRes res: Int) {
        imageView.setImageResource(res)
        imageView.visibility = if (res != 0) View.VISIBLE else View.GONE
    }

    /**
     * Whether tapping the label acts on the section; a header that only shows a title (the home
     * screen's sticky header) is not selectable.
     */
    fun setSelectable(selectable: Boolean) {
        // setOnClickListener in bindSectionType makes the label clickable again, so this must be
        // called after binding for false to take effect.
        labelView.isClickable = selectable
    }

    /**
     * Nothing is held between binds, so there is nothing to release.
     */
    override fun unbind() {}

    fun setDividerVisible(isVisible: Boolean) {
        // Hidden as INVISIBLE, so the row height does not change when the divider is toggled.
        bottomDivider.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    private class SectionHeaderClickListener(
        private val kind: Int,
        holder: SectionHeaderViewHolder?,
        private val listener: IssueListCallbacks,
        type: SectionType
    ) : OnClickListener {
        /**
         * Fails when the listener is constructed if no holder is given.
         */
        private val holder: SectionHeaderViewHolder = holder!!
        private val type: SectionType = type

        override fun onClick(view: View) {
            // The image tap calls openArticle with the image view, and the label tap calls
            // setReminder with the label view and three nulls. The callbacks must implement
            // ArticleActionListener, or the cast throws.
            when (kind) {
                KIND_IMAGE -> (listener as ArticleActionListener).openArticle(type, holder.imageView)
                KIND_LABEL -> (listener as ArticleActionListener).setReminder(type, holder.labelView, null, null, null)
            }
        }

        /**
         * Chooses the action in onClick: 1 for the image, 0 for the label.
         */
        companion object {
            const val KIND_IMAGE = 1
            const val KIND_LABEL = 0
        }
    }

    companion object {

        @JvmStatic
        fun inflate(parent: ViewGroup?): SectionHeaderViewHolder {
            // Inflated with attachToRoot false, so the parent is used only for layout params and
            // the caller attaches the row.
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.section_header, parent, false)
            return SectionHeaderViewHolder(view)
        }
    }

}
