/*
 * A LinearLayout that inflates the featured publications header layout into itself when it is
 * constructed.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.evsanor.elpaisandroid.R

class FeaturedPublicationsHeaderView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var listener: HeaderListener? = null

    init {
        // Passing this as the root attaches the inflated views directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.featured_publications_header, this)
    }

    interface HeaderListener {
        fun onHeaderClicked()
    }
}
