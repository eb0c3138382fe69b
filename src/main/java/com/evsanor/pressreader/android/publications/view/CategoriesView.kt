/*
 * A horizontal RecyclerView of category cells that builds its own adapter from hub category items
 * and forwards each tap to its listener. Padding and start spacing are fixed at construction.
 * Callers set the listener and then call loadCategories.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.Category
import app.hub.adapters.MenuCategoryAdapter
import app.ui.decor.StartSpacing
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

class CategoriesView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    var listener: CategoriesListener? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        val paddingHorizontal = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val itemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        val paddingView = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
        // Only top padding is applied vertically, and the bottom stays zero.
        setPadding(paddingHorizontal, paddingView, paddingHorizontal, 0)
        clipToPadding = false
        addItemDecoration(StartSpacing(itemSpacing))
    }
    
    /**
     * Each call replaces the adapter with a new one built from the given list, so state from the
     * earlier adapter is dropped.
     */
    fun loadCategories(categories: List<HubItem.Category>, imageUrl: String?) {
        // The three flag bits are combined with or into one argument.
        MenuCategoryAdapter(categories, imageUrl, null, 0, 0, 0, 8 or 16 or 32).apply {
            listener = object : MenuCategoryAdapter.OnCategoryClickListener {
                override fun onCategoryClick(category: Category, filter: NewspaperFilter?) {
                    // The qualified label reaches this view's listener, not the adapter's own
                    // listener field. If the view's listener is null, the tap is dropped.
                    this@CategoriesView.listener?.onCategorySelected(category, filter)
                }
            }
            adapter = this
        }
    }

    interface CategoriesListener {
        fun onCategorySelected(category: Category, filter: NewspaperFilter?)
    }
}
