/*
 * Frame layout that only inflates the more_view layout into itself at construction and holds no
 * state or behaviour of its own.
 */
package com.evsanor.pressreader.android.home.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evsanor.elpaisandroid.R

class MoreView(
    context: Context,
    attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

    init {
        LayoutInflater.from(context).inflate(R.layout.more_view, this)
    }
}
