/*
 * Inflates a suggestions list layout into a frame and sets up its RecyclerView. On tablets the
 * list uses a two-column grid whose span sizes come from a lookup given this view; elsewhere it
 * uses a single-column list. Callers attach a SuggestionListener to receive selections and close
 * events. They can also add Rx subscriptions to the shared CompositeDisposable, which is disposed
 * when the view leaves the window.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.elpaisandroid.R
import app.publications.listeners.SearchSuggestionsSpanSizeLookup
import app.view.util.AppUtils
import io.reactivex.disposables.CompositeDisposable

class SearchSuggestionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var itemsRecycler: RecyclerView
    var clickedListener: SuggestionListener? = null
    /**
     * Disposed in onDetachedFromWindow; a disposed CompositeDisposable disposes anything added to
     * it later right away.
     */
    val subscription = CompositeDisposable()
    interface SuggestionListener {
        fun onSuggestionSelected(suggestion: String, fromHistory: Boolean)
        fun onSuggestionsClosed()
    }

    init {
        val root = LayoutInflater.from(context).inflate(
            R.layout.search_suggestions_list_view,
            this
        )
        if (root != null) {
            itemsRecycler = root.findViewById(R.id.search_suggestions_items_view)

            // Strips every decoration already on the recycler, such as any added by the inflated
            // layout, so spacing comes only from decorations added later.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }
            itemsRecycler.layoutManager = if (AppUtils.isTablet()) {
                // Two spans per row; the lookup decides how many of the two each item occupies.
                GridLayoutManager(context, 2).also {
                    it.spanSizeLookup = SearchSuggestionsSpanSizeLookup(this)
                }
            } else {
                LinearLayoutManager(context)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.dispose()
    }
}
