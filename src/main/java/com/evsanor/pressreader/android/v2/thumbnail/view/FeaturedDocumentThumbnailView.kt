/*
 * Inflates a thumbnail layout into itself, chosen through the overridable layoutId, and calls
 * setThumbnailSizeExplicit(true) when the inflated thumbnail view is not wrap-content in both
 * width and height.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.LayoutRes

import com.evsanor.elpaisandroid.R

open class FeaturedDocumentThumbnailView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    @get:LayoutRes
    open val layoutId: Int
        get() = R.layout.thumbnail_view

    init {
        // layoutId is read in the base constructor, before a subclass's own initializers run, so
        // an override must not depend on subclass state.
        LayoutInflater.from(context).inflate(layoutId, this)
        findViewById<View>(R.id.thumbnail).let { mThumbnail ->
            if (mThumbnail.layoutParams.width != LayoutParams.WRAP_CONTENT || mThumbnail.layoutParams.height != LayoutParams.WRAP_CONTENT)
                setThumbnailSizeExplicit(true)
        }
    }

    fun setThumbnailSizeExplicit(isExplicit: Boolean) { }
}
