package app.publications.hub

import android.os.Bundle
import android.view.View
import app.catalog.search.FilterSource
import app.controller.BaseController
import com.bluelinelabs.conductor.Controller
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import localstore.ui.PublicationKey

/**
 * Base of the publication list screens: holds the toolbar and filter view, binds the view model's
 * top-level filters to the toolbar and hands filter taps to the nearest parent that is a
 * [FilterListener].
 */
abstract class BaseViewController(args: Bundle?) : BaseController(args) {

    /** Receives filter taps from a child list screen (the hub stack). */
    interface FilterListener {
        fun onFilterClick(filter: NewspaperFilter, view: View)
        fun onFilterLongClick(filter: NewspaperFilter, view: View)
    }

    /** The screen's view model; its filter data feeds the toolbar. */
    abstract val publicationsViewModel: FilterSource

    /** The toolbar the screen's filters are bound to. */
    var publicationsToolbar: PublicationsToolbar? = null

    val toolbar: PublicationsToolbar?
        get() = publicationsToolbar

    var filterView: PublicationsFilterView? = null

    /** The list content below the toolbar. */
    @JvmField
    var contentView: View? = null

    fun setToolbar(toolbar: PublicationsToolbar?) {
        publicationsToolbar = toolbar
    }

    open fun onPrepare() {}

    /** Called once the subclass has set its views. */
    open fun setupViews() {
        onPrepare()
    }

    /**
     * Binds the top-level filters to the toolbar: the given ones, else those of the view model's
     * current filter data.
     */
    fun updateTopLevelFilters(tags: List<PublicationKey>?, fromTopLevel: Boolean = true) {
        val filters = tags ?: publicationsViewModel.filterData.value?.topLevelFilters ?: emptyList()
        applyTopLevelFilters(filters, fromTopLevel)
    }

    /**
     * Binds the top-level filters to the toolbar. The base has no catalog filter of its own to
     * bind them under: each screen overrides this with its view model's filter.
     */
    open fun applyTopLevelFilters(tags: List<PublicationKey>, fromTopLevel: Boolean) {}

    /** Hands a filter tap to the nearest parent that takes them. */
    fun openFilter(filter: NewspaperFilter, view: View?) {
        val anchor = view ?: this.view ?: return
        filterListener()?.onFilterClick(filter, anchor)
    }

    private fun filterListener(): FilterListener? {
        var parent: Controller? = parentController
        while (parent != null) {
            if (parent is FilterListener) {
                return parent
            }
            parent = parent.parentController
        }
        return null
    }

    companion object {
        /**
         * Java callers' form of [updateTopLevelFilters]: bit 2 of [mask] set means the default
         * fromTopLevel.
         */
        @JvmStatic
        fun bindToolbar(controller: BaseViewController, tags: List<PublicationKey>?, fromTopLevel: Boolean, mask: Int, marker: Any?) {
            if (mask and 2 != 0) {
                controller.updateTopLevelFilters(tags)
            } else {
                controller.updateTopLevelFilters(tags, fromTopLevel)
            }
        }
    }
}
