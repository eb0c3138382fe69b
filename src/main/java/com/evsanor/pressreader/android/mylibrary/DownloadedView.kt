/*
 * Frame layout for downloaded issues: initViews inflates the expanded my-library layout, reads a
 * column count from a resource integer and gives the recycler a grid with bottom spacing. setMode
 * can swap between a list and a grid of the same column count. The CompositeDisposable is disposed
 * when the view leaves the window, after which anything added to it is disposed at once.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.decor.BottomSpacing
import com.evsanor.elpaisandroid.R
import io.reactivex.disposables.CompositeDisposable
import localstore.ui.ViewMode

open class DownloadedView(
        context: Context,
        attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {
    private var recyclerView: RecyclerView? = null
    val subscription = CompositeDisposable()

    private var expandedViewCols = 0
    /**
     * With defaultColumnCount at 0, a resource value of 3 gives a three-column grid.
     */
    private val columns: Int get() = expandedViewCols + defaultColumnCount

    constructor(
        context: Context,
        parent: ViewGroup
    ) : this(context, null)

    init {
        initViews(context)
    }

    /**
     * Leaves the current layout manager when recyclerView is null or the mode is neither List nor
     * Grid, because the early return skips the assignment.
     */
    private fun setMode(mode: ViewMode) {
        recyclerView?.run {
            layoutManager = when (mode) {
                ViewMode.List -> LinearLayoutManager(context)
                ViewMode.Grid -> GridLayoutManager(context, columns)
                else -> return
            }
        }
    }

    open fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)

        val value = TypedValue()
        // Passing true resolves resource references, and value.data then holds the integer itself.
        resources.getValue(R.integer.download_expanded_view_cols, value, true)
        expandedViewCols = value.data

        val manager = GridLayoutManager(context, columns)
        findViewById<View>(R.id.downloads_placeholder)
        var recyclerView = findViewById<RecyclerView>(R.id.downloads_recycler_view)

        // The lookup can return null, in which case no manager or spacing is set and recyclerView
        // stays null.
        if (recyclerView != null) {
            recyclerView.run {
                layoutManager = manager
                addItemDecoration(BottomSpacing(resources.getDimension(R.dimen.keyline_1).toInt()))
            }
        }
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.dispose()
    }

    companion object {
        val defaultColumnCount = 0
    }
}
