/*
 * Grid version of the downloaded-issues view. setupLayout inflates the expanded layout, reads the
 * column count from an integer resource and installs a grid layout manager with bottom spacing.
 * showPublications sizes each cell from the screen width and that column count, then asks the
 * model for items. When the items arrive, it switches between the placeholder and the grid. The
 * load is held in the subscription inherited from DownloadedView, so it is disposed along with the
 * view.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.presenter.MyLibraryViewModel
import app.issue.download.LibraryItem
import app.ui.decor.BottomSpacing
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import io.reactivex.android.schedulers.AndroidSchedulers

class DownloadedExpandedView constructor(
    context: Context,
    attrs: AttributeSet?
) : DownloadedView(context, attrs) {

    /**
     * Filled from R.integer.download_expanded_view_cols in setupLayout and used both as the grid
     * span count and as the divisor of the cell width.
     */
    private var columnCount = 0

    override fun showPublications(model: MyLibraryViewModel) {
        val screenSize = AppUtils.screenSize(context)
        val isTablet = AppUtils.isTablet()
        val sidePadding = AppUtils.dpToPx(if (isTablet) 40 else 20)
        val topPadding = AppUtils.dpToPx(if (isTablet) 12 else 20)

        val adapter = PublicationsAdapter(model, subscription)
        adapter.setHasStableIds(true)

        val recycler = findViewById<RecyclerView>(R.id.downloads_recycler_view)
        // Only start and top padding are set; turning off clipToPadding lets items scroll through
        // the padded area.
        recycler.setPadding(sidePadding, topPadding, 0, 0)
        recycler.clipToPadding = false

        recycler.adapter = adapter
        // Cell width is the screen width minus the fixed nav bar, split across the columns, less
        // one keyline and the side padding; e.g. a 1200 px screen, an 80 px nav bar, 4 columns, a
        // 16 px keyline and 40 px of side padding give 280 − 16 − 40 = 224.
        val width =
            ((screenSize.x - resources.getDimension(R.dimen.nav_bar_side_fixed_size)) / columnCount).toInt() - resources.getDimension(
                R.dimen.keyline_1
            )
                .toInt() - sidePadding
        subscription.add(
            model.loadItems(width, screenSize.x, screenSize.y)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { items: List<LibraryItem> ->
                    if (items.isEmpty()) {
                        findViewById<View>(R.id.downloads_placeholder).visibility =
                            View.VISIBLE
                        findViewById<View>(R.id.downloads_recycler_view).visibility =
                            View.GONE
                    } else {
                        adapter.items = items
                        adapter.notifyDataSetChanged()
                        findViewById<View>(R.id.downloads_placeholder).visibility =
                            View.GONE
                        findViewById<View>(R.id.downloads_recycler_view).visibility =
                            View.VISIBLE
                    }
                }
        )
    }

    override fun setupLayout(context: Context, parent: ViewGroup?) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)
        val typedValue = TypedValue()
        resources.getValue(R.integer.download_expanded_view_cols, typedValue, true)
        // With resolveRefs true, the integer resource value is left in typedValue.data.
        columnCount = typedValue.data
        val layoutManager = GridLayoutManager(context, columnCount)

        findViewById<RecyclerView>(R.id.downloads_recycler_view).let { recyclerView ->
            recyclerView.layoutManager = layoutManager
            recyclerView.addItemDecoration(BottomSpacing(recyclerView.resources.getDimension(R.dimen.keyline_1).toInt()))
        }
    }
}
