/*
 * Shows the onboarding rows: getItemViewType maps each ListItem to one of three view types,
 * onCreateViewHolder builds a plain view for that type, and onBindViewHolder fills it. Publication
 * cells hand their picked look, their taps and their cover loading to the one selector given to
 * the adapter. spanSize lets a grid give headers a full row, and positionOf finds a single
 * publication so its cell can be redrawn alone. DIFF lets submitList update only the rows that
 * changed.
 */
package app.onboarding.adapter

import android.graphics.Bitmap
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.Issue
import app.cover.BitmapSetter
import app.cover.PublicationClickListener
import app.cover.PublicationSelector
import app.onboarding.item.ListItem
import app.view.util.AppUtils
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.onboarding.view.PublicationsHeaderView
import com.evsanor.pressreader.android.onboarding.PublicationCell

/**
 * The onboarding list: the screen's header, section headers, and publication cells that are
 * picked by tapping them. The selector says which cells show as picked and loads their covers.
 */
class OemOnboardingAdapter(private val selector: PublicationSelector) :
    ListAdapter<ListItem<*>, RecyclerView.ViewHolder>(DIFF) {

    class ItemHolder(view: android.view.View) : RecyclerView.ViewHolder(view)

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            // Top-style headers get their own type because they use PublicationsHeaderView, which
            // onBindViewHolder leaves as built. Any item that is not a header is treated as a
            // publication.
            item is ListItem.HeaderItem<*> && item.style == ListItem.HeaderStyle.Top -> TYPE_TOP_HEADER
            item is ListItem.HeaderItem<*> -> TYPE_HEADER
            else -> TYPE_PUBLICATION
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = when (viewType) {
            TYPE_TOP_HEADER -> PublicationsHeaderView(context, null)
            // The section header is built in code as a bold title followed by a subtitle.
            // onBindViewHolder finds them by child index 0 and 1, so the order of the addView
            // calls must stay.
            TYPE_HEADER -> LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                val padding = AppUtils.dpToPx(16)
                setPadding(padding, padding, padding, AppUtils.dpToPx(8))
                addView(TextView(context).apply { setTypeface(typeface, Typeface.BOLD) })
                addView(TextView(context))
            }
            else -> PublicationCell(context)
        }
        // Full width lets the view fill its grid span, and wrap height lets each row take its own
        // height.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is ListItem.HeaderItem<*> -> if (item.style != ListItem.HeaderStyle.Top) {
                // Only non-top headers get here, and their views were built as a LinearLayout for
                // TYPE_HEADER, so the cast holds.
                val layout = holder.itemView as LinearLayout
                val subtitle = layout.getChildAt(1) as TextView
                (layout.getChildAt(0) as TextView).text = item.value?.toString() ?: ""
                subtitle.text = item.subtitle
                // An empty subtitle is removed from the layout so the header keeps no blank line
                // for it.
                subtitle.visibility = if (item.subtitle.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
            }
            is ListItem.NewspaperItem -> {
                val cell = holder.itemView as PublicationCell
                val issue = item.value
                cell.setName(issue.getTitle() ?: "")
                // Holders are recycled, so the previous cover is cleared before the new one loads.
                // The picked look and the click listener are also set again for this issue.
                cell.resetImage()
                selector.updateSelected(cell, issue)
                cell.setOnClickListener(PublicationClickListener(selector, issue, cell))
                @Suppress("UNCHECKED_CAST")
                selector.loader.loadCover(cell, newspaperInfo(issue), BitmapSetter(cell) as (Bitmap) -> Unit)
            }
        }
    }

    /** The adapter position of the publication, or -1 when it is not listed. */
    fun positionOf(issue: Issue): Int =
        currentList.indexOfFirst { it is ListItem.NewspaperItem && it.value == issue }

    /** Headers take the whole row of a grid with spanCount columns. */
    fun spanSize(position: Int, spanCount: Int): Int =
        if (getItemViewType(position) == TYPE_PUBLICATION) 1 else spanCount

    /**
     * The cover is requested by the issue's cid, passed as the title, and by its issue date.
     */
    private fun newspaperInfo(issue: Issue): NewspaperInfo {
        val info = NewspaperInfo()
        info.title = issue.getCid()
        info.date = issue.getIssueDate()
        return info
    }

    companion object {
        /**
         * The numbers only need to differ from each other. spanSize gives every type except
         * TYPE_PUBLICATION the full row.
         */
        const val TYPE_TOP_HEADER = 0
        const val TYPE_HEADER = 1
        const val TYPE_PUBLICATION = 2

        /**
         * Rows match when both class and value match, so a publication keeps its row across new
         * lists. Contents are compared with the items' own equality, and a row whose item is not
         * equal is bound again.
         */
        val DIFF = object : DiffUtil.ItemCallback<ListItem<*>>() {
            override fun areItemsTheSame(oldItem: ListItem<*>, newItem: ListItem<*>): Boolean =
                oldItem.javaClass == newItem.javaClass && oldItem.value == newItem.value

            override fun areContentsTheSame(oldItem: ListItem<*>, newItem: ListItem<*>): Boolean =
                oldItem == newItem
        }
    }
}
