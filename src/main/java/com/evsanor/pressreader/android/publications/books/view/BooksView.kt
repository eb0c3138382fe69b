/*
 * A RecyclerView that lists books in a horizontal row and refreshes them from a
 * BookGenresViewModel. Its list data comes from the view model's licenses, which are pushed into a
 * BookAdapter. When the view model's modelProvider emits another view model, the view switches its
 * observation to that one.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.elpaisandroid.R
import app.books.list.adapter.BookAdapter
import app.books.genres.BookGenresViewModel
import app.ui.decor.StartSpacing

class BooksView(context: Context, attrs: AttributeSet? = null): RecyclerView(context, attrs) {

    /**
     * The adapter is set only on the first call, so later adapters are ignored. The view model is
     * observed again on every call.
     */
    fun bind(adapter: BookAdapter?, lifecycleOwner: LifecycleOwner, viewModel: BookGenresViewModel) {
        if (this.adapter == null) {
            this.adapter = adapter
        }

        observeViewModel(lifecycleOwner, viewModel)
    }

    fun observeViewModel(lifecycleOwner: LifecycleOwner, viewModel: BookGenresViewModel) {
        // Assumes the adapter is a BookAdapter; any other adapter makes this cast throw.
        viewModel.licenses.observe(lifecycleOwner, Observer {
            (adapter as BookAdapter).submitList(it)
        })

        // When a model is emitted, its modelProvider is cleared and this owner's observers are
        // removed from its two LiveData. The null check then stops the cleared value from starting
        // another switch, and the cleanup stops observers from being registered twice.
        viewModel.modelProvider.observe(lifecycleOwner, Observer { model ->
            model?.let {
                model.modelProvider.value = null
                // reconnecting viewModel cleaning up  previous references
                model.modelProvider.removeObservers(lifecycleOwner)
                model.licenses.removeObservers(lifecycleOwner)
                // registering with new viewModel
                observeViewModel(lifecycleOwner, model)
            }
        })
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    init {
        val layoutManager = LinearLayoutManager(context)
                .apply { this.setOrientation(DEFAULT_POSITION) }
        this.layoutManager = layoutManager

        val edgePadding = resources.getDimensionPixelOffset(R.dimen.books_edge_padding)
        val cellSpacing = resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)
        this.setPadding(edgePadding, 0, edgePadding, 0)
        // With clipping off, items scroll into the edge padding instead of being cut at the inset.
        this.clipToPadding = false

        this.addItemDecoration(StartSpacing(cellSpacing))
    }
}
