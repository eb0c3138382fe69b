/*
 * Section header with a title and a "see all" control whose click goes to the listener. bindTitle
 * sets both, while the title property only reads the text back.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.elpaisandroid.R

class PublicationsHeaderView(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    interface SeeAllListener {
        fun onSeeAllClick()
    }

    val layoutId
        get() = R.layout.publications_header

    var listener: SeeAllListener? = null

    init {
        LayoutInflater.from(context).inflate(layoutId, this)
    }

    // Assigning the title has no effect; bindTitle sets it.
    var title: String?
        get() = findViewById<TextView>(R.id.section_name).text?.toString()
        set(value) {}

    /**
     * The click handler is set even when the control is hidden. The listener is looked up at click
     * time, so it can be assigned after binding.
     */
    fun bindTitle(title: String, showAddAll: Boolean) {
        findViewById<TextView>(R.id.section_name).text = title
        findViewById<View>(R.id.see_all).apply {
            visibility = if (showAddAll) VISIBLE else GONE
            setOnClickListener {
                listener?.onSeeAllClick()
            }
        }
    }
}
