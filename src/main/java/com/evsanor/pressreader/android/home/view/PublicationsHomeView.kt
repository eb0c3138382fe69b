/*
 * Home-screen carousel version of PublicationsSectionView that supplies its own layout, cell
 * dimensions and a carousel ThumbnailAdapter, and forwards item and empty-state clicks to an
 * optional Listener. When setNewspapers runs, the parent fills the list first; then, if
 * emptyViewEnabled is set, this view switches between the recycler and an empty placeholder with a
 * choose-publications button. Cell sizes depend on whether the session's OEM build params are in
 * single-title mode and, in multi-publication builds, on singleTitle. singleTitle reaches the
 * adapter only when createAdapter runs, so later changes do not affect an adapter already built.
 */
package com.evsanor.pressreader.android.home.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import app.hub.adapters.PublicationsFilterList
import app.publications.adapter.ThumbnailAdapter
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.FilterMode as NewspaperFilterMode
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import app.di.AppContainer

class PublicationsHomeView(
        context: Context, attrs: AttributeSet?
) : PublicationsSectionView(context, attrs) {
    /**
     * Passed to each ThumbnailAdapter made by createAdapter, and selects the single-title cell
     * height in multi-publication builds.
     */
    var singleTitle = false
    var emptyViewEnabled = false

    interface Listener {
        fun onItemClick(view: View)
        fun onChooseClick(view: View)
    }

    var listener: Listener? = null

    public override fun setNewspapers(newspapers: List<HubItemView<*>>, baseUrl: String, state: Parcelable?, mode: NewspaperFilterMode) {
        // The mode argument is ignored; the parent always receives FilterMode.All.
        super.setNewspapers(newspapers, baseUrl, state, NewspaperFilterMode.All)

        val emptyPublications = newspapers.isEmpty()
        if (emptyViewEnabled) {
            // An empty list hides itemsRecycler and shows the empty view; a non-empty list does
            // the reverse. Without emptyViewEnabled neither visibility is touched.
            itemsRecycler.visibility = if (emptyPublications) GONE else VISIBLE
            this.findViewById<View>(R.id.publications_carousel_empty_view).visibility = if (emptyPublications) VISIBLE else GONE

            if (emptyPublications) {
                val viewYourPublicationsBtn = findViewById<View>(
                        R.id.publications_carousel_empty_btn_choose_publications
                )

                // Wired only when the list is empty; listener is read at click time, so assigning
                // it later still takes effect.
                viewYourPublicationsBtn.setOnClickListener {
                    listener?.onChooseClick(it)
                }
            }
        }
    }

    override val layoutId: Int get() = R.layout.publications_home_carousel_view

    override fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilterMode): PublicationsFilterList {
        val adapter = ThumbnailAdapter(baseUrl, pageSize, subscription, singleTitle, mode)
        adapter.carousel = true
        adapter.itemClickListener = object : ThumbnailAdapter.OnItemClickListener {
            override fun onItemClick(view: View) {
                listener?.onItemClick(view)
            }
        }
        return adapter
    }

    override fun getCellWidth(): Int {
        if (isMultiPubApp)
            return context.resources.getDimensionPixelOffset(R.dimen.publications_home_cell_width_multipub)

        return context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_width)
    }

    override fun getCellHeight(): Int {
        if (isMultiPubApp) {
            val cellHeightId = if (!singleTitle)
                R.dimen.publications_home_cell_height_multipub
            else
                R.dimen.publications_home_cell_height_singletitle

            return context.resources.getDimensionPixelOffset(cellHeightId)
        }

        return context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)
    }

    override fun getCellSpacing(): Int = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)

    /**
     * Items keep exactly the given width and height, with no scaling.
     */
    override fun calculateItemSize(itemWidth: Int, itemHeight: Int): Point = Point(itemWidth, itemHeight)

    /**
     * True unless the OEM build params request single-title mode; evaluated afresh on every
     * access.
     */
    private val isMultiPubApp: Boolean
        get() = !AppContainer.getInstance().sessionManager.oemBuildParams.singleTitleMode
}
