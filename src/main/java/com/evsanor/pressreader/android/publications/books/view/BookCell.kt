/*
 * A horizontal-flowing LinearLayout that inflates the book_cell layout into itself and keeps its
 * cover image and title views so callers can fill them directly.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.elpaisandroid.R

class BookCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    val bookCellCoverView: ImageView
    val bookCellTitleView: TextView

    init {
        // Passing this as root attaches the inflated views as children, so the lookups below
        // search the cell's own hierarchy.
        val view = LayoutInflater.from(context).inflate(R.layout.book_cell, this)
        bookCellCoverView = view.findViewById(R.id.book_cell_cover_view)
        bookCellTitleView = view.findViewById(R.id.book_cell_title_view)
    }
}
