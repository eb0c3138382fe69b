/*
 * Shows a horizontally scrolling row of publication cells. Construction inflates `layoutId`,
 * configures the recycler and registers a scroll listener. `setNewspapers` builds a
 * `PublicationsFilterList` sized by `calculateItemSize` from the cell width, height and spacing
 * getters, which subclasses may override. The `haveIssues` and `linkedService` flags and the
 * shared `subscription` are copied into each new adapter. The companion's `onRecyclerScrolled`
 * forwards near-end positions to `scrollListener`.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView

import app.hub.adapters.PublicationsFilterList
import app.publications.listeners.PublicationsSectionScrollListener
import app.article.share.CatalogHelpers.getCellsUntilEnd
import app.ui.decor.StartSpacing
import app.view.util.AppUtils

import io.reactivex.disposables.CompositeDisposable

open class PublicationsSectionView : FrameLayout {

    /**
     * Callback for when the row nears the point checked by `onRecyclerScrolled`; `scrollListener`
     * may be null, in which case nothing is notified.
     */
    interface ScrollListener {
        fun onNearStart(view: PublicationsSectionView)
    }

    var idObject: Any? = null

    lateinit var itemsRecycler: RecyclerView
    val subscription = CompositeDisposable()
    var scrollListener: ScrollListener? = null

    /**
     * These flags are read only when an adapter is created, so changing them affects the next
     * `setNewspapers` call, not the current list.
     */
    var haveIssues: Boolean = false
    var linkedService: Boolean = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // Inflating with this view as root attaches the layout and returns this view, so the
        // lookup below searches the inflated children.
        LayoutInflater.from(context)
            .inflate(layoutId, this)
            ?.let {
                itemsRecycler = it.findViewById(R.id.publications_carousel_items_view)
                itemsRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // Cell spacing is applied through the decoration, and the same value is reused in
                // size calculations.
                itemsRecycler.addItemDecoration(StartSpacing(getCellSpacing()))
                itemsRecycler.isNestedScrollingEnabled = false

                itemsRecycler.addOnScrollListener(PublicationsSectionScrollListener(this))
            }
    }

    /**
     * Tablets keep the template size. Phones cap the width so that two cells plus four spacings
     * fit the shorter screen side, and scale the height by the same ratio; `templateWidth` must be
     * nonzero. Example: a 1080x1920 screen with spacing 16 gives (1080-64)/2 = 508, so a 600x800
     * template becomes 508x677.
     */
    protected open fun calculateItemSize(templateWidth: Int, templateHeight: Int): Point {
        if (AppUtils.isTablet()) {
            return Point(templateWidth, templateHeight)
        } else {
            val screenSize = AppUtils.getScreenSize(context)
            val minPhoneSize = minOf(screenSize.x, screenSize.y)

            val width = minOf(templateWidth, (minPhoneSize - getCellSpacing() * 4) / 2)

            // Multiplying before dividing keeps integer precision; the result is truncated.
            return Point(width, templateHeight * width / templateWidth)
        }
    }

    fun showNewspapers(
        newspapers: List<HubItemView<*>,>,
    baseUrl: String,
    previousState: Parcelable?
    ) {
        setNewspapers(newspapers, baseUrl, previousState, NewspaperFilter.FilterMode.All)
    }

    open fun setNewspapers(
        newspapers: List<HubItemView<*>,>,
    baseUrl: String,
    previousState: Parcelable?,
    filterMode: NewspaperFilter.FilterMode,
    ) {
        val adapter = createAdapter(baseUrl, calculateItemSize(getCellWidth(), getCellHeight()), filterMode)
        adapter.submitList(newspapers)
        itemsRecycler.adapter = adapter
        // State is restored only after the new adapter is attached, so the saved scroll position
        // applies to the new list.
        itemsRecycler.layoutManager?.onRestoreInstanceState(previousState)
    }

    /**
     * On tablets with auto-adjust enabled, the width is nudged by the leftover space. Example: a
     * 2000 px row, a 100 px bar, width 200 and spacing 20 give 1900 % 220 = 140. That is between
     * 44 and 209, so the width stays 200. A remainder under 44 gives 180, and one over 209 gives
     * 210.
     */
    protected open fun getCellWidth(): Int {
        val allowAutoAdjust = context.resources.getBoolean(R.bool.publication_auto_adjust_item_width)
        val targetCellWidth = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        if (!allowAutoAdjust || !AppUtils.isTablet()) return targetCellWidth

        val rowWidth = AppUtils.getScreenSize(context).x
        val bottomBarWidth = context.resources.getDimensionPixelOffset(R.dimen.nav_bar_bottom_fixed_size)
        val targetCellFullWidth = targetCellWidth + getCellSpacing()
        val reminderCellsWidth = (rowWidth - bottomBarWidth) % targetCellFullWidth.toDouble()
        return when {
            reminderCellsWidth > 0.95 * targetCellFullWidth -> (targetCellWidth * 1.05).toInt()
            reminderCellsWidth < 0.2 * targetCellFullWidth -> (targetCellWidth * 0.9).toInt()
            else -> targetCellWidth
        }
    }

    protected open fun getCellHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
    }

    protected open fun getCellSpacing(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    }

    protected open fun getGridEdgePadding(): Int {
        return resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
    }

    protected open fun getGridSpanCount(): Int {
        return 2
    }

    open val layoutId: Int
        get() = R.layout.publications_carousel_view

    val recyclerState: Parcelable?
        get() = itemsRecycler.layoutManager?.onSaveInstanceState()

    protected open fun createAdapter(
        baseUrl: String,
        pageSize: Point,
    filterMode: NewspaperFilter.FilterMode,
    ): PublicationsFilterList {
        // Every adapter receives the same `subscription` container owned by this view.
        return PublicationsFilterList(baseUrl, pageSize, true, subscription, filterMode).also {
            it.haveIssues = this.haveIssues
            it.linkedService = this.linkedService
        }
    }

    companion object {
        @JvmStatic
        fun onRecyclerScrolled(view: PublicationsSectionView, recyclerView: RecyclerView) {
            val columnsLeft = getCellsUntilEnd(recyclerView)
            // Fires only when `getCellsUntilEnd` returns 0 to 4 inclusive; other values are
            // ignored.
            if (columnsLeft in 0..4) view.scrollListener?.onNearStart(view)
        }
    }
}
