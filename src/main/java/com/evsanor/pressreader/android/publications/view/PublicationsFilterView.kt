/*
 * Full-screen filter overlay with a title, a vertical item list and a close icon. Tapping the
 * close icon or the background reports onDismiss through the listener; this class itself calls no
 * other listener method. setFilter swaps the title and the list's decoration, and isWrapContent
 * reports whether the content container is sized to its content.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books.BookGenre
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.Region

class PublicationsFilterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Callbacks for dismissal and for each kind of selection. The selection methods pass the
     * chosen item together with the filter it applies to.
     */
    interface Listener {
        fun onDismiss()
        fun onRegionSelected(region: Region)
        fun onSortSelected(sortItem: BookGenre, filter: NewspaperFilter)
        fun onCategorySelected(categoryItem: Category, filter: NewspaperFilter)
        fun onCountrySelected(countryItem: Country, filter: NewspaperFilter)
        fun onLanguageSelected(languageItem: Language, filter: NewspaperFilter)
    }

    var backgroundView: View? = null
    var listener: Listener? = null

    var container: ViewGroup? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.publications_filter_view, this)?.apply {
            container = findViewById(R.id.publications_filter_view_container)
            backgroundView = findViewById(R.id.publications_filter_view_background)

            // Inflating into this view returns this view, so these full-screen params apply to the
            // overlay itself.
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

            findViewById<View>(R.id.close_icon).setOnClickListener {
                listener?.onDismiss()
            }

            backgroundView?.setOnClickListener {
                listener?.onDismiss()
            }

            findViewById<RecyclerView>(R.id.publications_filter_items_view).let {
                // Only the layout manager is set here; the list's adapter is not attached in this
                // class.
                it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
        }
    }

    /**
     * Removes at most the decoration at index 0, then adds the new one on phones only. Passing
     * null just removes the old decoration.
     */
    fun setFilter(filterTitle: String?, decoration: RecyclerView.ItemDecoration?) {
        findViewById<TextView>(R.id.title).text = filterTitle
        findViewById<RecyclerView>(R.id.publications_filter_items_view).let { rv ->
            if (rv.itemDecorationCount > 0) {
                rv.removeItemDecorationAt(0)
            }

            if (decoration != null && !AppUtils.isTablet()) {
                rv.addItemDecoration(decoration)
            }
        }
    }

    /**
     * True only when neither dimension of the container is MATCH_PARENT. With no container, both
     * checks compare null and so yield true.
     */
    fun isWrapContent() = container?.layoutParams?.width != ViewGroup.LayoutParams.MATCH_PARENT &&
            container?.layoutParams?.height != ViewGroup.LayoutParams.MATCH_PARENT
}
