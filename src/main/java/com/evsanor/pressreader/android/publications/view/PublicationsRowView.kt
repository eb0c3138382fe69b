/*
 * A row container whose inflated LinearLayout holds ThumbnailView and Space children. recycleViews
 * moves the current children into the thumbnails and spaces lists, clears each thumbnail, empties
 * the layout and clears the shared subscription.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space

import androidx.core.view.children

import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

import io.reactivex.disposables.CompositeDisposable

open class PublicationsRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Filled by recycleViews with detached thumbnails; it is never emptied here, so each call
     * appends.
     */
    val thumbnails = ArrayList<ThumbnailView>()
    val cachedThumbnails = ArrayList<ThumbnailView>()
    val cachedSpaces = ArrayList<Space>()
    val spaces = ArrayList<Space>()

    lateinit var linearLayout: LinearLayout
    val subscription = CompositeDisposable()

    var thumbnailCount = 0
    var spaceCount = 0
    var haveIssues = false
    var linkedService = false

    init {
        val root = LayoutInflater.from(context).inflate(
            R.layout.publications_row_view,
            this
        )

        if (root != null) {
            linearLayout = root.findViewById(R.id.list)
        }
    }

    /**
     * Children other than ThumbnailView or Space are removed without being kept; a second call
     * finds the layout empty and adds nothing.
     */
    fun recycleViews() {
        linearLayout.children.forEach {
            var isThumbnail = false
            if (it is ThumbnailView) {
                isThumbnail = true
                thumbnails.add(it)
            } else if (it is Space) {
                spaces.add(it)
            }
            if (isThumbnail) {
                (it as ThumbnailView).clearThumbnail()
            }
        }
        linearLayout.removeAllViews()

        subscription.clear()
    }
}
