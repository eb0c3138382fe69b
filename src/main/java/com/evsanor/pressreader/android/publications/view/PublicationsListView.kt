/*
 * Hosts a RecyclerView of hub publication items laid out as a list, a horizontal carousel or a
 * grid. setMode swaps the layout manager, spacing decorations and padding, then rebuilds any
 * existing newspaper adapter from the old one's settings and items. setPublications waits for
 * layout so the measured width can size grid thumbnails, then either creates a
 * PublicationsFilterList or submits the items to the current adapter. A
 * PublicationsListScrollListener is attached at construction, and notifyListenerIfTop tells the
 * listener when fewer than five cells remain. The shared subscription is cleared when the view
 * leaves the window.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView

import localstore.ui.ViewMode
import app.hub.adapters.BaseNewspaperAdapter
import app.hub.adapters.PublicationListAdapter
import app.hub.adapters.PublicationsFilterList
import app.publications.listeners.PublicationsListScrollListener
import app.article.share.CatalogHelpers
import app.ui.decor.BottomSpacing
import app.ui.decor.StartSpacing
import app.lifecycle.doOnLayout
import io.reactivex.disposables.CompositeDisposable

class PublicationsListView 
    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {

    lateinit var itemsRecycler: RecyclerView
    var listener: Listener? = null
    // Passed to the adapters created here, so their disposables are cleared together on detach.
    val subscription = CompositeDisposable()

    val verticalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    val horizontalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    // Copied only into an adapter that setPublications creates, so it must be set before the first
    // call.
    var haveIssues = false

    init {
        val root = LayoutInflater.from(context).inflate(
            R.layout.publications_list_view,
            this
        )

        // Inflating with this view as root returns this view; the recycler is found and grid mode
        // is applied before any adapter exists.
        if (root != null) {
            itemsRecycler = root.findViewById(R.id.publications_detailed_items_view)
            setMode(ViewMode.Grid)

            itemsRecycler.addOnScrollListener(PublicationsListScrollListener(this))
        }
    }

    // CompositeDisposable.clear disposes everything added by the adapters and leaves the container
    // usable if the view is attached again.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.clear()
    }

    fun setPublications(
        newspapers: List<HubItemView<*>>,
        baseUrl: String,
        mode: NewspaperFilter.FilterMode
    ) {
        // An empty list drops the adapter, so the deferred block builds a fresh one instead of
        // submitting to the old one.
        if (newspapers.isEmpty()) {
            itemsRecycler.adapter = null
        }

        // Deferred until layout because measuredWidth is needed for thumbnail sizing.
        doOnLayout {
            val contentAdapter = itemsRecycler.adapter
            // An adapter that is not a BaseNewspaperAdapter is treated as absent and replaced.
            val oldAdapter = contentAdapter as? BaseNewspaperAdapter

            if (oldAdapter == null) {
                val count = resources.getInteger(R.integer.publications_column_count)
                val width = measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight
                // Example: with 3 columns, spacing 10 and an inner width of 300, imageWidth =
                // (10*2 + 300)/3 = 106 and imageHeight = (106*1.29).toInt() = 136.
                val imageWidth =
                    (horizontalItemSpacing * (count - 1) + width) / count
                // thumbnail height follows the cover aspect ratio
                val imageHeight = (imageWidth * 1.29f).toInt()

                val rawAdapter = PublicationsFilterList(
                    baseUrl, Point(imageWidth, imageHeight), false, subscription, mode
                )
                rawAdapter.haveIssues = haveIssues
                rawAdapter.submitList(newspapers)

                itemsRecycler.adapter = rawAdapter
            } else {
                oldAdapter.submitList(newspapers)
            }
        }
    }

    // Applies a layout mode, then rebuilds the current adapter for it.
    fun setMode(mode: ViewMode) {
        // Removes every existing decoration so that switching modes does not stack spacing.
        while (itemsRecycler.itemDecorationCount > 0)
            itemsRecycler.removeItemDecorationAt(0)

        when (mode) {
            ViewMode.List -> {
                val layoutManager = LinearLayoutManager(context)
                itemsRecycler.layoutManager = layoutManager
                itemsRecycler.addItemDecoration(
                    BottomSpacing(horizontalItemSpacing)
                )
            }

            ViewMode.Carousel -> {
                val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                itemsRecycler.layoutManager = layoutManager
                itemsRecycler.addItemDecoration(
                    StartSpacing(horizontalItemSpacing)
                )
            }

            ViewMode.Grid -> {
                val columns = resources.getInteger(R.integer.publications_column_count)
                val layoutManager = GridLayoutManager(context, columns)
                // 1 is the vertical orientation constant.
                layoutManager.setOrientation(1)
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // The adapter is read at lookup time, so the lookup follows adapter swaps;
                        // with no adapter the view type is null and the span is 1.
                        val adapter = itemsRecycler.adapter
                        val viewType = adapter?.getItemViewType(position)

                        // items of view type 16 take the whole row
                        return if (viewType == 16)
                            columns
                        else 1
                    }
                }
                itemsRecycler.layoutManager = layoutManager
                itemsRecycler.addItemDecoration(
                    BottomSpacing(verticalItemSpacing)
                )

                val defaultPadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                // Example: edge padding 16 and cell spacing 10 give a left padding of 16 and a
                // right padding of 6.
                itemsRecycler.setPadding(defaultPadding, itemsRecycler.paddingTop, defaultPadding - horizontalItemSpacing,
                    itemsRecycler.paddingBottom)
            }

            else -> {
            }
        }

        // Only a BaseNewspaperAdapter is rebuilt: Grid gets a PublicationsFilterList made from the
        // old adapter's settings, and the other modes wrap the old adapter in
        // PublicationListAdapter.
        val oldAdapter = itemsRecycler.adapter as? BaseNewspaperAdapter
        oldAdapter?.let {
            val newAdapter = when (mode) {
                ViewMode.Grid -> PublicationsFilterList(
                    it.baseUrl,
                    it.pageSize,
                    it.fillHeight,
                    it.subscription,
                    it.mode
                )
                else -> PublicationListAdapter(it)
            }
            // It also takes the old adapter's issues flag and items, so the list keeps showing them.
            newAdapter.haveIssues = it.haveIssues
            newAdapter.submitList(it.currentList)

            itemsRecycler.adapter = newAdapter
        }
    }

    // Changes only the top padding and keeps the side padding set by setMode.
    fun setTopOffset(px: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, px, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    interface Listener {
        fun onNearEnd(view: PublicationsListView)
    }

    companion object {
        @JvmStatic
        fun notifyListenerIfTop(view: PublicationsListView, recyclerView: RecyclerView) {
            val cellsUntilTheEnd = CatalogHelpers.getCellsUntilEnd(recyclerView)
            if (cellsUntilTheEnd in 0 until 5) {
                view.listener?.onNearEnd(view)
            }
        }
    }
}
