/*
 * Shows publication search results in a vertical grid and is itself the Observer of search
 * resources. The constructor inflates the layout, installs a SearchSpanLookup grid and bottom
 * spacing, and applies horizontal padding. onChanged casts the recycler's adapter to
 * SearchResultsPublicationsAdapter, so one of that type has to be attached before the first change
 * arrives. An Empty resource clears the list; a Success resource maps newspapers not already kept
 * into publication items, puts a sorting header first and the kept newspapers right after it. On
 * detach the view stores the layout state under "publicationsTab", clears disposables and runs
 * onClear.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.util.AppUtils
import app.dialog.Resource
import app.catalog2.Issue
import app.hub.adapters.PublicationsGridAdapter as SearchResultsPublicationsAdapter
import app.publications.listeners.SearchSpanLookup
import app.catalog.search.SearchViewModel
import app.ui.decor.BottomSpacing
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.view.LoadingStatusView
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

class SearchResultsPublicationsView : FrameLayout, Observer<Any?> {

    var onClear: (() -> Unit)? = null
    @JvmField var tabRef: WeakReference<SearchViewModel> = WeakReference(null)

    /**
     * -1 means unset. updatePadding falls back to the dimension resource for any value of 0 or
     * less.
     */
    private var edgePadding: Int = -1
    val verticalItemSpacing: Int
    /**
     * Mutable because setRecyclerHorizontalPaddings replaces it before recomputing padding.
     */
    var horizontalItemSpacing: Int

    @JvmField val viewStateKey = "publicationsTab"
    @JvmField val disposables = CompositeDisposable()

    lateinit var itemsRecycler: RecyclerView
    lateinit var loadingStatusView: LoadingStatusView


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        verticalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
        horizontalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

        LayoutInflater.from(context).inflate(R.layout.search_results_publications_view, this)?.run {
            loadingStatusView = findViewById(R.id.search_results_publications_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_publications_items_view)
            // Removes every existing decoration, so exactly one BottomSpacing is left afterwards.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }

            val gridLayoutManager = GridLayoutManager(
                context,
                resources.getInteger(R.integer.publications_column_count)
            )
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL)

            gridLayoutManager.spanSizeLookup =
                SearchSpanLookup(
                    this@SearchResultsPublicationsView,
                    resources.getInteger(R.integer.publications_column_count)
                )
            itemsRecycler.layoutManager = gridLayoutManager
            val bottomSpacing = BottomSpacing(verticalItemSpacing)
            // ServiceSelectionFrameLayout is passed to BottomSpacing as its only excluded type.
            bottomSpacing.excludedTypes = ArrayList<Class<*>>().apply { add(ServiceSelectionFrameLayout::class.java) };
            itemsRecycler.addItemDecoration(bottomSpacing)

            updatePadding()
        }
    }

    /**
     * Shows a loading resource in loadingStatusView with the "searching" text. Null values are
     * ignored.
     */
    @JvmField val searchStateObserver = object : Observer<Resource<Boolean>> {
        override fun onChanged(t: Resource<Boolean>?) {
            if (t != null) {
                AppUtils.bindLoadingStatus(t, loadingStatusView, context.resources.getString(R.string.searching))
            }
        }
    }

    /**
     * Newspapers kept ahead of the results. Any result already in this list is filtered out, so it
     * appears once.
     */
    private val newspapers = mutableListOf<Issue>()

    fun updatePadding() {
        var paddingH = edgePadding
        if (paddingH <= 0)
            paddingH = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)

        // The right side is reduced by the item spacing. For example, edge 16 and spacing 8 give
        // left 16 and right 8. Top and bottom stay as they are.
        itemsRecycler.setPadding(
            paddingH,
            itemsRecycler.paddingTop,
            paddingH - horizontalItemSpacing,
            itemsRecycler.paddingBottom
        )
    }

    override fun onChanged(t: Any?) {
        // A null value stays null and the whole update is skipped.
        val resource = t as Resource<*>?
        if (resource != null) {
            val adapter = itemsRecycler.adapter as SearchResultsPublicationsAdapter
            val resultItems = when (resource) {
                is Resource.Empty<*> -> {
                    // Clears the list and returns early, so setLoading is not called for Empty.
                    adapter.submitList(null)

                    adapter.notifyDataSetChanged()
                    return
                }
                is Resource.Success<*> -> {
                    (resource.value as PublicationsSearchResult).let { result ->
                        result.newspapers.value?.filterNot { newspapers.contains(it) }?.let { resultItemList ->
                            resultItemList.map { HubItemView.Publication(
                                HubItem.Newspaper(it, false)
                            ) }.toMutableList<HubItemView<*>>()
                        }
                    }
                }
                else -> return
            }
            val favoriteItems = newspapers.map { HubItemView.Publication(
                HubItem.Newspaper(it, false)
            ) }

            // The sorting header goes first, the kept newspapers right after it
            val hubItems = resultItems?.apply {
                // The header goes in at index 0 only for a non-empty list whose last item is not
                // already a Sorting. For example, results [A, B] with kept [C] become [Sorting, C,
                // A, B].
                if (size > 0 && last() !is HubItemView.Sorting) add(0, HubItemView.Sorting())
                if (favoriteItems.isNotEmpty()) addAll(1, favoriteItems)
            }

            // A null list, when the newspapers value is absent, clears the adapter.
            adapter.submitList(hubItems)
            adapter.setLoading(resource.active)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Saves the scroll position before the subscriptions and observers are released.
        tabRef.get()?.savedState?.set(viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        disposables.clear()
        onClear?.invoke()
        onClear = null
    }

    /**
     * Changes only the bottom padding and keeps the other three sides.
     */
    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            itemsRecycler.paddingTop,
            itemsRecycler.paddingRight,
            offset
        )
    }

    /**
     * A non-positive edgePadding makes updatePadding fall back to the default dimension.
     */
    fun setRecyclerHorizontalPaddings(edgePadding: Int, itemSpacing: Int) {
        this.edgePadding = edgePadding
        horizontalItemSpacing = itemSpacing
        updatePadding()
    }

    /**
     * Changes only the top padding and keeps the other three sides.
     */
    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            offset,
            itemsRecycler.paddingRight,
            itemsRecycler.paddingBottom
        )
    }

    companion object {
        const val initialValue = 0
    }
}
