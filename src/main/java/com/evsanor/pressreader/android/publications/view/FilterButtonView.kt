/*
 * A framed button that reads a title and an image resource from XML attributes, inflates its
 * layout into itself, fills both views and fixes the root height at 48 dp.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R

class FilterButtonView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Only this two-argument constructor reads attributes and inflates the layout. It passes -1 as
     * the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
        var title: String? = null
        var imageId = -1
        context.theme.obtainStyledAttributes(attrs, R.styleable.FilterButtonView, 0, 0).apply {
            try {
                // index 1 holds the title text, index 0 the image resource
                if (hasValue(1))
                    title = getString(1)
                if (hasValue(0))
                    imageId = getResourceId(0, -1)
            } finally {
                // Recycling in finally releases the typed array even if a read throws.
                recycle()
            }
        }

        LayoutInflater.from(context).inflate(R.layout.filter_button, this).apply {
            (findViewById<View>(R.id.title) as TextView).text = title
            // An image id of -1 means the attribute was absent, so the image view keeps whatever
            // its layout sets.
            if (imageId != -1) (findViewById<View>(R.id.image) as ImageView).setImageResource(imageId)
            findViewById<View>(R.id.filter_button_root).apply {
                layoutParams.apply {
                    height = AppUtils.dpToPx(48)
                }
            }
        }
    }
}
