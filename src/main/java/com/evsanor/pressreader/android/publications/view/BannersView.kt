/*
 * A horizontally scrolling RecyclerView for promo banners, with edge padding, top and bottom
 * padding and start spacing between items, all taken from dimension resources. It sets no adapter
 * itself.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.decor.StartSpacing
import com.evsanor.elpaisandroid.R

class BannersView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    var listener: BannersListener? = null

    init {
        // The manager is built vertical and then switched to horizontal, so rows scroll sideways.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        val paddingHorizontal = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val itemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_cell_spacing)
        val paddingView = resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_top_spacing)
        setPadding(paddingHorizontal, paddingView, paddingHorizontal, paddingView)
        // With clipping off, items scroll under the padding instead of being cut at its edge.
        clipToPadding = false
        addItemDecoration(StartSpacing(itemSpacing))
    }

    interface BannersListener {

    }
}
