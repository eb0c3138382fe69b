/*
 * Status view for search results that relies on `LoadingStatusView` for its behaviour.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet

import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.view.LoadingStatusView

class SearchResultsAllStatusView : LoadingStatusView {
    /**
     * The one-argument constructor passes null attributes.
     */
    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * Supplies this view's own status layout resource.
     */
    fun getLayoutResId(): Int = R.layout.search_results_all_status_view
}
