/*
 * Listens for the current filter item and turns the list screen's filter view into an option
 * picker. Each filter kind gets its own title and adapter, and the adapter's picks go through a
 * forwarder built on the view. The observer then makes itself the view's listener, so the view's
 * dismiss and selection callbacks come back here. A selection clones the filter, sets the picked
 * value with its name as title, hides the view and hands the new filter to the toolbar's listener;
 * region and sort picks do nothing.
 */
package app.publications.hub

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import app.filter.options.CategoryFilter
import app.filter.options.CountryFilter
import app.filter.options.FilterItem
import app.filter.options.LanguageFilter
import app.hub.adapters.CountryAdapter
import app.hub.adapters.LanguageAdapter
import app.hub.adapters.MenuCategoryAdapter
import app.publications.listeners.CategoryFilterForwarder
import app.publications.listeners.CountryFilterForwarder
import app.publications.listeners.PublicationsFilterForwarder
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.books.BookGenre
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView

/**
 * Shows the options of a toolbar filter button (countries, categories, languages) in the list
 * screen's filter view; a pick closes it and lists the publications of the picked option.
 */
class FilterItemObserver(private val controller: PublicationsController) : Observer<FilterItem?>, PublicationsFilterView.Listener {

    override fun onChanged(item: FilterItem?) {
        // Without a filter view the item is dropped, and nothing is kept to show later.
        val view = controller.filterView ?: return
        // Null and any other item kind return before the view is touched, so its listener, content
        // and visibility stay as they were.
        val (title, adapter) = when (item) {
            is CountryFilter -> R.string.countries to CountryAdapter(item.countries, item.filter).apply {
                listener = CountryFilterForwarder(view)
            }
            is CategoryFilter -> R.string.categories to MenuCategoryAdapter(
                item.categories, controller.publicationsViewModel.suggestion.orEmpty(), item.filter,
                AppUtils.dpToPx(250), AppUtils.dpToPx(90), 0
            ).apply { listener = CategoryFilterForwarder(view) }
            is LanguageFilter -> R.string.languages to LanguageAdapter(item.languages, item.filter).apply {
                listener = PublicationsFilterForwarder(view)
            }
            else -> return
        }
        view.listener = this
        view.setFilter(view.context.getString(title), null)
        // Setting the adapter replaces the options of any filter shown before.
        view.findViewById<RecyclerView>(R.id.publications_filter_items_view).adapter = adapter
        view.visibility = View.VISIBLE
    }

    override fun onDismiss() {
        controller.filterView?.visibility = View.GONE
    }

    /**
     * Cloning leaves the filter the adapter was built with unchanged for later picks.
     */
    override fun onCountrySelected(countryItem: Country, filter: NewspaperFilter) =
        select(filter.clone().apply { country = countryItem; title = countryItem.name })

    override fun onCategorySelected(categoryItem: Category, filter: NewspaperFilter) =
        select(filter.clone().apply { category = categoryItem; title = categoryItem.displayName })

    override fun onLanguageSelected(languageItem: Language, filter: NewspaperFilter) =
        select(filter.clone().apply { language = languageItem; title = languageItem.displayName })

    override fun onRegionSelected(region: Region) {}

    override fun onSortSelected(sortItem: BookGenre, filter: NewspaperFilter) {}

    private fun select(filter: NewspaperFilter) {
        // If the toolbar or its listener is null, a pick only closes the view.
        onDismiss()
        controller.toolbar?.listener?.onFilterChanged(filter)
    }
}
