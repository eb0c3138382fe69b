/*
 * Shows one publication as a full-width list row: thumbnail, ribbon, title, issue date,
 * smart-layout icon and download progress. A click on the row loads the issue with true, while
 * clicks on the title or date load it with false.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.document.item.PressDocument
import app.library.items.NewspaperThumbnail
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

open class PublicationListItemView(context: Context, attrs: AttributeSet?) : ThumbnailView(context, attrs) {

    override fun detectThumbnailSizeExplicit() {
        super.detectThumbnailSizeExplicit()

        // Replaces the layout params the superclass just sized, so the row spans the parent's
        // width and wraps its height.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    override val layoutId: Int get() = R.layout.publication_list_item_view

    override fun bind(model: NewspaperThumbnail) {
        // Clears the previous thumbnail first because rows are rebound with different models.
        clearThumbnail()
        bindThumbnail(model)
        bindRibbon(model)

        findViewById<TextView>(R.id.title).text = model.title
        // A PressDocument has no issue date shown; other items show it in month-year format.
        if (model.newspaper is PressDocument) {
            findViewById<TextView>(R.id.date).visibility = GONE
        } else {
            findViewById<TextView>(R.id.date).visibility = VISIBLE
            findViewById<TextView>(R.id.date).text = model.formatIssueDate(monthYearDateFormat)
        }
        findViewById<View>(R.id.smart_layout_icon).visibility = if (model.isEnableSmart()) VISIBLE else GONE
        findViewById<DownloadProgressView>(R.id.download_progress).apply {
            visibility = VISIBLE
            // Progress always starts visible, and what it then shows comes from the model's
            // clickAction.
            bindModel(model.clickAction)
        }

        setOnClickListener { model.loadInto(context, true) }
        // Title and date share one listener, which overrides the row's own click with a false
        // flag.
        val onDateClick = View.OnClickListener { model.loadInto(context, false) }
        findViewById<TextView>(R.id.title).setOnClickListener(onDateClick)
        findViewById<TextView>(R.id.date).setOnClickListener(onDateClick)
    }
}
