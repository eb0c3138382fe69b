/*
 * Featured variant of the publications section. It supplies a FeaturedThumbnailAdapter and its own
 * fixed cell width, height and spacing instead of scaling items.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import app.hub.adapters.FeaturedThumbnailAdapter
import app.hub.adapters.PublicationsFilterList
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import kotlin.math.max
import kotlin.math.min

class PublicationsFeaturedView(context: Context, attrs: AttributeSet? = null)
    : PublicationsSectionView(context, attrs) {

    override fun createAdapter(baseUrl: String, pageSize: Point,
                               mode: NewspaperFilter.FilterMode): PublicationsFilterList
            = FeaturedThumbnailAdapter(baseUrl, pageSize, subscription).apply {
        // Copies the section's haveIssues flag onto the new adapter at creation; later changes are
        // not pushed to it.
        haveIssues = this@PublicationsFeaturedView.haveIssues
    }

    /**
     * Returns the given size unchanged.
     */
    override fun calculateItemSize(itemWidth: Int, itemHeight: Int) = Point(itemWidth, itemHeight)

    override fun getCellWidth() = resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_width)
    override fun getCellHeight(): Int {
        var cellHeight = resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)
        // True only when the resource flag is set and the device is a tablet.
        val infeedMode = if (resources.getBoolean(R.bool.publication_large_featured_section_for_tablets)) {
            AppUtils.isTablet()
        } else {
            false
        }
        if (infeedMode) {
            val screenSize = AppUtils.getScreenSize(context)
            // Example: on a 1200 by 1920 screen, 40 percent of the short side is 480. That
            // replaces a 300 dimension but leaves a 520 one as is.
            cellHeight = max((min(screenSize.x, screenSize.y) * 0.4).toInt(), cellHeight)
        }
        return cellHeight
    }

    override fun getCellSpacing() = resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)
}
