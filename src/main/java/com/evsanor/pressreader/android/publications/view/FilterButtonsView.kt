/*
 * A horizontal RecyclerView of filter buttons. loadFilters maps hub filter items to publication
 * keys, installs a new adapter and forwards each tap, with its key and tapped view, to the
 * listener. The listener can be set directly or from a lambda through setListener. Padding and
 * start spacing are fixed at construction.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import localstore.ui.FilterButtonAdapter
import localstore.ui.LayoutMetrics
import localstore.ui.PublicationKey
import app.ui.decor.StartSpacing
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.publications.model.HubItem

class FilterButtonsView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs){

    var listener : FilterButtonsListener? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        val paddingHorizontal = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val itemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_filter_cell_spacing)
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
        clipToPadding = false
        addItemDecoration(StartSpacing(itemSpacing))
    }

    fun loadFilters(filters : List<HubItem.Filter>){
        // Only the filter key of each hub item reaches the adapter, in the same order.
        val filtersList = filters.map { it.filter }
        val layoutMetrics = LayoutMetrics(context, true)
        FilterButtonAdapter(context, filtersList, layoutMetrics).apply {
            clickListener = object : FilterButtonAdapter.OnItemClickListener{
                override fun onItemClick(item: PublicationKey, itemView: View) {
                    // The listener is read at tap time, so one set after loading still gets taps,
                    // and a null listener drops them.
                    listener?.onFilterSelected(item, itemView)
                }
            }
            adapter = this
        }
    }

    /**
     * Sets the click listener from a function of the tapped key and its view.
     */
    fun setListener(onSelected: (PublicationKey, View) -> Unit) {
        // The lambda is wrapped in the interface so both ways of setting it fill the same field. A
        // later call replaces an earlier listener.
        listener = object : FilterButtonsListener {
            override fun onFilterSelected(item: PublicationKey, itemView: View) = onSelected(item, itemView)
        }
    }

    interface FilterButtonsListener{
        fun onFilterSelected(item : PublicationKey, itemView: View)
    }
}
