/*
 * Panel that inflates the my-library filter layout and shows a vertical list in its recycler view,
 * backed by a FilterListAdapter whose DownloadedFilterListener receives this view and the context.
 * The ViewGroup constructor passes a null attribute set.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.issue.opener.DownloadedFilterListener
import app.issue.opener.FilterListAdapter
import com.evsanor.elpaisandroid.R

class DownloadedFilterPanelView(
    context: Context,
    private val attributeSet: AttributeSet?,
) : FrameLayout(context, attributeSet) {

    constructor(
        context: Context,
        parent: ViewGroup,
    ) : this(context, attributeSet = null)

    /**
     * Property initialisers and init blocks run in declaration order, so the recycler is found
     * before init attaches the layout manager and adapter.
     */
    private val recyclerView: RecyclerView =
        LayoutInflater.from(context).inflate(R.layout.my_library_filter_panel_view, this)
            .findViewById(R.id.recycler_view)
    private val adapter: FilterListAdapter

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = FilterListAdapter(context)
        adapter.listener = DownloadedFilterListener(this, context)
        recyclerView.adapter = adapter
    }

    companion object {
        const val defaultPosition = 0
    }
}
