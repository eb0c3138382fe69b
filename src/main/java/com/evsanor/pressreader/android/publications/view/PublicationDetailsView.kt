/*
 * Shows a vertical grid of publications in a RecyclerView and keeps that grid's padding in step
 * with the horizontal item spacing. bindNewspapers waits for layout so it can size cells from the
 * measured width. It then installs one of two adapters: a paged DetailsAdapter fed by the view
 * model's latest-issues LiveData, or a PublicationDetailsAdapter given the newspapers directly.
 * scrollToDate needs a DetailsAdapter, so until one exists it parks itself in pendingAction, which
 * the next adapter rebuild runs. onClear holds teardown for the paged setup and runs on rebuild or
 * detach, alongside clearing the shared disposables.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.search.NewspaperListViewModel
import app.catalog2.Issue
import app.hub.adapters.BaseNewspaperAdapter
import app.hub.adapters.DetailsAdapter
import app.hub.adapters.PublicationDetailsAdapter
import app.lifecycle.doOnLayout
import app.publications.listeners.PublicationItemsObserver
import app.publications.listeners.PublicationDetailsDetachAction
import app.publications.listeners.PublicationsSpanLookup
import app.ui.decor.BottomSpacing
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

class PublicationDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {

    companion object {
        @JvmField
        val defaultValue = 0
    }

    var onClear: (() -> Unit)? = null
    /**
     * Holds one deferred call only: a later scrollToDate replaces an earlier pending one rather
     * than queueing behind it.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Passed to whichever adapter gets built and cleared on detach, so subscriptions made by
     * either adapter end with this view.
     */
    private val disposables = CompositeDisposable()

    lateinit var itemsRecycler: RecyclerView

    /**
     * Any value of zero or less means no caller-supplied edge padding, and applyPadding then falls
     * back to the dimension resource.
     */
    private var edgePadding = -1
    val verticalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    /**
     * Read both when sizing cells in bindNewspapers and when setting the right padding, so a
     * change only reaches cell width on the next adapter rebuild.
     */
    var horizontalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    /**
     * Remembers the mode of the installed adapter so bindNewspapers can tell when a switch forces
     * a rebuild.
     */
    var isPaged = false

    init {
        if (LayoutInflater.from(context).inflate(R.layout.publications_list_view, this) != null) {
            itemsRecycler = findViewById(R.id.publications_detailed_items_view)

            // Strips any decorations the inflated recycler already carries, so only the bottom
            // spacing added below applies.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }

            val spanCount = resources.getInteger(R.integer.publications_column_count)
            val lm = GridLayoutManager(context, spanCount)
            lm.spanSizeLookup = PublicationsSpanLookup(this, spanCount)
            lm.orientation = RecyclerView.VERTICAL
            itemsRecycler.layoutManager = lm

            // Cells of type ServiceSelectionFrameLayout get no bottom spacing.
            itemsRecycler.addItemDecoration(BottomSpacing(verticalItemSpacing).apply {
                excludedTypes = arrayListOf<Class<*>>(ServiceSelectionFrameLayout::class.java)
            })

            applyPadding()
        }
    }

    fun bindNewspapers(newspapers: List<HubItem.Newspaper>, lifecycleOwner: LifecycleOwner,
                       viewModel: NewspaperListViewModel,
                       isPaged: Boolean,
                       isSubscribed: Boolean = false,
                       isTablet: Boolean = true,
                       showHeader: Boolean = false) {
        val currentAdapter = itemsRecycler.adapter
        // Rebuilds only when there is no BaseNewspaperAdapter yet or the paged mode flipped;
        // otherwise the call does nothing, and a new newspapers list is not applied.
        val recreate = currentAdapter !is BaseNewspaperAdapter || this.isPaged != isPaged
        this.isPaged = isPaged

        if (recreate) {
            // Deferred to layout because the cell size below depends on measuredWidth, which is
            // zero before the first measure.
            doOnLayout {
                // Tears down the previous paged setup before a new adapter replaces it.
                onClear?.invoke()
                onClear = null

                val spanCount = resources.getInteger(R.integer.publications_column_count)
                val realWidth = measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight
                // Cell width: the usable width minus one spacing per column, split across the columns
                val unitPadding = (realWidth - horizontalItemSpacing * spanCount) / spanCount
                // Height is the cell width times 1.29, truncated. Example: width 1000 with
                // paddings 32 and 16 gives realWidth 952; spacing 16 and 3 columns give (952 - 48)
                // / 3 = 301, so the height is 388.
                val unitHeight = (unitPadding * 1.29f).toInt()

                if (this@PublicationDetailsView.isPaged) {
                    DetailsAdapter(Point(unitPadding, unitHeight), false, disposables, lifecycleOwner, viewModel, isSubscribed).apply {
                        this.isPaged = true
                    }.apply {
                        itemsRecycler.adapter = this
                    }
                            .also {
                                // In paged mode the newspapers argument is unused; items arrive
                                // through this observer from the view model.
                                viewModel.getLatestIssuesLive().observe(lifecycleOwner, PublicationItemsObserver<List<Issue>>(this@PublicationDetailsView, viewModel))
                                // Stored so the same detach action runs on the next rebuild or
                                // when the view leaves the window.
                                onClear = { PublicationDetailsDetachAction(this@PublicationDetailsView, lifecycleOwner, viewModel).invoke() }

                            }
                } else {
                    PublicationDetailsAdapter(Point(unitPadding, unitHeight), false, disposables, lifecycleOwner, viewModel, isSubscribed, NewspaperFilter.FilterMode.All, isTablet, showHeader).apply {
                        itemsRecycler.adapter = this
                    }.also { publicationDetailsAdapter ->
                        publicationDetailsAdapter.setItems(newspapers.toHubItemViewPublications())
                    }
                }
                // Runs a scroll requested before this adapter existed. If the adapter is not a
                // DetailsAdapter, scrollToDate parks itself again.
                pendingAction?.invoke()
                pendingAction = null
            }
        }
    }

    /**
     * Changes only the bottom padding, leaving the other three sides as they are.
     */
    fun setBottomOffset(offset: Int) = itemsRecycler.setPadding(
            itemsRecycler.paddingLeft, itemsRecycler.paddingTop,
            itemsRecycler.paddingRight, offset)

    fun setTopOffset(offset: Int) = itemsRecycler.setPadding(
            itemsRecycler.paddingLeft, offset,
            itemsRecycler.paddingRight, itemsRecycler.paddingBottom)

    /**
     * Matches by Date equality and scrolls once per match, so with duplicate dates the last match
     * decides the position. A null date matches items whose date is null.
     */
    fun scrollToDate(date: Date?) {
        itemsRecycler.adapter.let {
            if (it is DetailsAdapter) {
                // A null currentList means nothing is scrolled and nothing is deferred.
                it.currentList?.forEachIndexed { index, item ->
                    if (item is HubItemView.Publication && (item.firstItem() as HubItem.Newspaper).newspaper.date == date) {
                        itemsRecycler.scrollToPosition(index)
                    }
                }
            } else {
                // Any adapter other than DetailsAdapter, including none, defers the scroll until
                // the next rebuild.
                pendingAction = { scrollToDate(date) }
            }
        }
    }

    fun setRecyclerHorizontalPaddings(edgePadding: Int, itemSpacing: Int) {
        this.edgePadding = edgePadding
        horizontalItemSpacing = itemSpacing

        applyPadding()
    }

    private fun applyPadding() {
        // The right padding gives up one item spacing. Example: edge 24 and spacing 8 give left 24
        // and right 16.
        val r = if (edgePadding > 0) edgePadding else resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        itemsRecycler.setPadding(r, itemsRecycler.paddingTop, r - horizontalItemSpacing, itemsRecycler.paddingBottom)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends subscriptions first, then runs and drops the paged teardown so it cannot run twice.
        disposables.clear()
        onClear?.invoke()
        onClear = null
    }
}
