/*
 * Binds a newspaper thumbnail for ordering: it draws the thumbnail, ties the download progress
 * view to the model's click action, hides the control panel and makes a tap call model.loadInto
 * with true.
 */
package com.evsanor.pressreader.android.oem.publications.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.library.items.NewspaperThumbnail
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

class OrderThumbnailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
):
    ThumbnailView(context, attrs) {

    override fun bind(model: NewspaperThumbnail) {
        bindThumbnail(model)
        val action = model.clickAction
        findViewById<DownloadProgressView>(R.id.download_progress).bindModel(action)

        val controlPanel = findViewById<View>(R.id.control_panel)
        controlPanel.visibility = View.GONE
        // The listener is replaced on every bind, so a recycled view loads only the model it was
        // last bound to.
        setOnClickListener {
            model.loadInto(context, true)
        }
    }
}
