package app.hub.flow

import android.view.View
import app.feed.item.model.SectionHeaderItem
import java.util.Date

/**
 * Told when a hub section header is clicked: the section's type, the clicked view, and the
 * newspaper, title and latest issue date the header stands for (null where it has none).
 */
fun interface OnHeaderClickListener {
	fun onHeaderClick(type: SectionHeaderItem.SectionType, view: View, cid: String?, title: String?, latestIssueDate: Date?)
}
