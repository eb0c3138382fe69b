/*
 * Hosts a dark-themed grid of interests together with a loading status view. The static bind wires
 * it to a SearchViewModel and a LifecycleOwner. It builds the controller and adapter, configures
 * the grid, and restores the scroll state kept in the view model's savedState under
 * "interestsTab". It then observes interestsStatus and hubItems. onDetachedFromWindow writes the
 * layout state back under the same key, then runs onClear, which bind sets to a registrar built
 * from both observers.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.nav.ResultHandler
import app.hub.adapters.InterestsAdapter
import app.publications.listeners.InterestsListObserver
import app.publications.listeners.InterestsScrollListener
import app.publications.listeners.SearchInterestsController
import app.publications.listeners.SearchInterestsObserverRegistrar
import app.publications.listeners.SearchLoadingObserver
import app.publications.listeners.SearchResultsInterestsCallbacks
import app.publications.listeners.SingleSpanSizeLookup
import app.catalog.search.SearchViewModel
import app.ui.decor.BottomSpacing
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import java.lang.ref.WeakReference
import kotlin.math.max

/**
 * The activity is cast to Context, so the ResultHandler passed in must also be a Context, or
 * construction throws ClassCastException.
 */
class SearchResultsInterestsView(activity: ResultHandler) :
    FrameLayout(
        ContextThemeWrapper(
            activity as Context,
            R.style.Theme_Pressreader_DarkHomefeed
        )
    ) {
    /**
     * Set by bind, invoked once on detach and then cleared, so a second detach does nothing.
     */
    var onClear: (() -> Unit)? = null
    private val activity: ResultHandler
    /**
     * Held weakly: when the view model has been collected, get() returns null and restoring or
     * saving scroll state is skipped.
     */
    @JvmField var tabRef: WeakReference<SearchViewModel> = WeakReference(null)

    private val viewStateKey = "interestsTab"

    private lateinit var itemsRecycler: RecyclerView

    @JvmField var adapter: InterestsAdapter? = null
    lateinit var loadingStatusView: LoadingStatusView

    init {
        this.activity = activity
        val themedInflater = LayoutInflater.from(
            ContextThemeWrapper(
                context,
                R.style.Theme_Pressreader_DarkHomefeed
            )
        )
        // Inflating with this as the root attaches the layout's children to this view, so
        // findViewById finds both children here.
        themedInflater.inflate(R.layout.search_results_interests_view, this)?.run {
            loadingStatusView =
                this.findViewById(R.id.search_results_interests_loading_status_view)
            itemsRecycler = this.findViewById(R.id.search_results_interests_items_view)
        }
        clipToPadding = false
    }

    companion object {
        @JvmStatic
        fun bind(view: SearchResultsInterestsView, owner: LifecycleOwner, viewModel: SearchViewModel) {
            view.tabRef = WeakReference(viewModel)
            val weakLifecycleOwner = WeakReference(owner)

            // The controller reports back to this view through SearchResultsInterestsCallbacks.
            val interestsController = SearchInterestsController().also {
                it.callback = SearchResultsInterestsCallbacks(view)
            }

            val tempColumnCount = view.context.resources.getInteger(R.integer.interest_grid_column_count)
            val tempPadding = view.context.resources.getDimension(R.dimen.search_result_interests_padding).toInt()

            // Items are at least as wide as one column of the grid
            view.adapter = InterestsAdapter(interestsController, false).also {
                // Width left after column count + 1 paddings, split per column. For example, width
                // 1000, 3 columns and padding 16 give (1000 - 64) / 3 = 312. Before layout, width
                // is 0 and the result is negative, so max keeps the adapter's own itemWidth.
                it.itemWidth = max(it.itemWidth, (view.width - (tempColumnCount+ 1) * tempPadding) / tempColumnCount)
            }

            val gridLayoutManager = GridLayoutManager(view.context,
                view.context.resources.getInteger(R.integer.interest_grid_column_count))
            gridLayoutManager.spanSizeLookup = SingleSpanSizeLookup(view.context.resources.getInteger(R.integer.interest_grid_column_count))

            val padding = view.context.resources.getDimension(R.dimen.search_result_interests_padding).toInt()
            val bottomSpacing = BottomSpacing(padding)

            view.itemsRecycler.layoutManager = gridLayoutManager
            // Null when nothing was saved yet. The state is read only after the layout manager is
            // attached.
            val layoutState = view.tabRef.get()?.savedState?.get(view.viewStateKey)
            gridLayoutManager.onRestoreInstanceState(layoutState)

            // Removes only the decoration at index 0 before adding BottomSpacing, so rebinding a
            // view that had one decoration still leaves exactly one.
            if (view.itemsRecycler.itemDecorationCount > 0) {
                view.itemsRecycler.removeItemDecorationAt(0)
            }

            view.itemsRecycler.addItemDecoration(bottomSpacing)

            // Only the left and top get padding; right and bottom are zeroed.
            view.itemsRecycler.setPadding(padding, padding, 0, 0)

            view.itemsRecycler.adapter = view.adapter

            view.itemsRecycler.addOnScrollListener(InterestsScrollListener(view))

            val loadingObserver = SearchLoadingObserver(view)
            val listObserver = InterestsListObserver(view)

            // Both observers follow the owner's lifecycle and stop receiving updates once it is
            // destroyed.
            viewModel.interestsStatus().observe(owner, loadingObserver)
            viewModel.hubItems.observe(owner, listObserver)

            // Runs on detach with the view and both observers it was built from.
            view.onClear = SearchInterestsObserverRegistrar(view,
                loadingObserver, listObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Saves the scroll position before onClear runs, so the next bind can restore it.
        tabRef.get()?.savedState?.set(viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        onClear?.invoke()
        onClear = null
    }
}
