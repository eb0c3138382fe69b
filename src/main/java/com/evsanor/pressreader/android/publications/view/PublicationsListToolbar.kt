/*
 * Extends the publications toolbar with a sort and view-mode menu, and with a title that follows
 * the current filter. updateFilters runs the base filter setup and then applyFilter. applyFilter
 * sets both titles, rebuilds the menu, switches to a genre-only button row when book genres are
 * given, and loads web-viewer content when that is enabled. The menu lives in menuItems, is
 * rebuilt by buildMenuItems and is shown in a popup when the tools icon is tapped. Each selectable
 * entry changes the shared filter or viewMode and reports through detailsListener.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.evsanor.elpaisandroid.R
import app.di.AppContainer
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.RegionsInfo

import localstore.ui.PublicationKey
import localstore.ui.ViewMode
import app.books.BookGenre
import app.publications.listeners.FilterClickListener
import app.catalog.search.LiveStateProvider
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import app.ui.misc.ContextMenuPopup
import app.ui.misc.PageName
import app.ui.menu.MenuItem2
import app.ui.menu.RadioMenuAdapter

class PublicationsListToolbar(context: Context, attrs: AttributeSet?) : PublicationsToolbar(context, attrs) {
    /**
     * Invoked by the navigation click set in onInitialized; until setOnBackClickListener is called
     * it is null and taps do nothing.
     */
    private var backClickListener: (() -> Unit)? = null

    /**
     * Decides which view entry is checked when the menu is rebuilt; the view entries change it
     * before they report the new mode.
     */
    var viewMode = ViewMode.Grid
    /**
     * The popup adapter built on each tools tap gets this list, so clearing and refilling it in
     * buildMenuItems changes what the next popup shows.
     */
    val menuItems = ArrayList<MenuItem2>()
    /**
     * Holds the last popup shown; each tap on the tools icon replaces it with a new one.
     */
    @JvmField var sortPopup: ContextMenuPopup? = null
    private var searchViewVisible: Boolean = false

    override val isSearchNotMinimized: Boolean
        get() = false

    /**
     * Typed view of the base listener; the getter casts, so reading it fails when the listener set
     * is null or is not a Listener.
     */
    var detailsListener: Listener
        get() = listener as Listener
        set(value) {
            listener = value
        }

    override fun isSearchViewVisible() = searchViewVisible

    interface Listener : PublicationsToolbar.Listener {
        fun onFilterSelected(filter: NewspaperFilter)
        fun onViewModeSelected(viewMode: ViewMode)
    }

    /**
     * Runs the base filter setup first, then applyFilter with no book genres, so the genre-only
     * button row is never chosen on this path.
     */
    override fun updateFilters(
        model: LiveStateProvider,
        filter: NewspaperFilter,
        countries: List<Country>,
        categories: List<Category>,
        languages: List<Language>,
        regionsInfo: RegionsInfo?,
        topLevelFilters: List<PublicationKey>?,
        webContentType: PageName?,
        customCategories: List<Category>?
    ) {
        super.updateFilters(
            model, filter, countries, categories, languages, regionsInfo, topLevelFilters,
            webContentType, customCategories
        )
        applyFilter(model, filter, emptyList(), webContentType)
    }

    override fun onInitialized() {
        titleOffsetX = context.resources.getDimension(R.dimen.publications_title_offset_x)
        // The lambda reads backClickListener at tap time, so a listener set after initialization
        // still takes effect.
        toolbarTools.setNavigationOnClickListener { backClickListener?.invoke() }
        findViewById<View>(R.id.icon_tools).setOnClickListener {
            // A new popup is built on every tap over the current menuItems, anchored to the tapped
            // icon.
            sortPopup = ContextMenuPopup.create(context).apply {
                setAdapter(RadioMenuAdapter(this@PublicationsListToolbar.context, menuItems))
                anchorView = it
                show()
            }
        }
    }

    /**
     * Refreshes the toolbar for a new filter: titles, menu entries, genre-only buttons and web
     * banner; updateFilters calls it with an empty genre list.
     */
    fun applyFilter(model: LiveStateProvider, filter: NewspaperFilter, bookGenres: List<Pair<BookGenre, Boolean>>, webContentType: PageName?) {
        // An always-collapsed toolbar shows the fixed title, which is set below from the new
        // filter as the main title is.
        if (alwaysCollapsed) {
            showFixedTitle()
        }

        toolbarTitle.text = filter.title
        findViewById<TextView>(R.id.publication_toolbar_fixed_title).text = filter.title

        buildMenuItems(filter)
        // A non-empty genre list hides every other filter button, shows only the genres button and
        // adds edge padding at the start of the filter row; an empty list leaves button visibility
        // as it was.
        if (!bookGenres.isEmpty()) {
            findViewById<View>(R.id.filters).setPadding(resources.getDimensionPixelOffset(R.dimen.publications_edge_padding), 0, 0, 0)
            categoriesButton.visibility = View.GONE
            countriesButton.visibility = View.GONE
            languagesButton.visibility = View.GONE
            regionsButton.visibility = View.GONE
            customCategoriesButton.visibility = View.GONE
            genresButton.visibility = View.VISIBLE
            genresButton.setOnClickListener(FilterClickListener(model, filter, bookGenres))
        }

        // Web content loads only when the session enables the web viewer and a page type is given.
        if (AppContainer.getInstance().sessionManager.webViewerEnabled && webContentType != null) {
            webViewBanner.loadPageContent(webContentType)
        }
    }

    /**
     * Clears and refills menuItems from two boolean resources; each entry is checked when it
     * matches filter.sort or viewMode at rebuild time.
     */
    fun buildMenuItems(filter: NewspaperFilter) {
        menuItems.clear()

        // type 1 is a section header, type 0 a selectable entry
        if (resources.getBoolean(R.bool.publications_details_show_sorting)) {
            menuItems.add(MenuItem2(1, 0, context.getString(R.string.sorting), null, null))
            // Sort entries change the passed filter in place and hand that same object to
            // onFilterSelected.
            menuItems.add(MenuItem2(0, R.drawable.am_sorting_alphabet, context.getString(R.string.sort_alphabet), null, filter.sort == NewspaperFilter.SortType.Title) { _, _, _ ->
                filter.sort = NewspaperFilter.SortType.Title
                detailsListener.onFilterSelected(filter)
            })
            menuItems.add(MenuItem2(0, R.drawable.am_sorting_popular, context.getString(R.string.most_popular), null, filter.sort == NewspaperFilter.SortType.Rate) { _, _, _ ->
                filter.sort = NewspaperFilter.SortType.Rate
                detailsListener.onFilterSelected(filter)
            })
            menuItems.add(MenuItem2(0, R.drawable.ic_sorting_recent_black_24dp, context.getString(R.string.most_current), null, filter.sort == NewspaperFilter.SortType.Date) { _, _, _ ->
                filter.sort = NewspaperFilter.SortType.Date
                detailsListener.onFilterSelected(filter)
            })
        }

        if (resources.getBoolean(R.bool.publications_details_show_view_modes)) {
            menuItems.add(MenuItem2(1, 0, context.getString(R.string.view), null, null))
            // View entries rebuild the menu before notifying, so the checked entry matches the new
            // mode; e.g. choosing List sets viewMode, rebuilds with List checked, then calls
            // onViewModeSelected(List).
            menuItems.add(MenuItem2(0, R.drawable.am_view_list, context.getString(R.string.list), null, viewMode == ViewMode.List) { _, _, _ ->
                viewMode = ViewMode.List
                buildMenuItems(filter)
                detailsListener.onViewModeSelected(ViewMode.List)
            })
            menuItems.add(MenuItem2(0, R.drawable.am_view_grid, context.getString(R.string.grid), null, viewMode == ViewMode.Grid) { _, _, _ ->
                viewMode = ViewMode.Grid
                buildMenuItems(filter)
                detailsListener.onViewModeSelected(ViewMode.Grid)
            })
        }

        // The tools icon is shown only when the rebuild added menu items.
        findViewById<View>(R.id.icon_tools).visibility = if (menuItems.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        this.backClickListener = listener
    }

    /**
     * Only stores the flag that isSearchViewVisible returns; no view is changed.
     */
    fun setSearchViewVisible(searchViewVisible: Boolean) {
        this.searchViewVisible = searchViewVisible
    }

    companion object {
        const val defaultCode = 0
    }
}
