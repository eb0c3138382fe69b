/*
 * Hosts the publications header: an app bar that inflates its own layout, shrinks and shifts the
 * title as it collapses, and builds the filter buttons and search box for a publication list. The
 * constructor reads dimensions and flags from resources, binds the inflated views and registers
 * the offset listener. updateFilters then chooses between a row of top-level filter chips and the
 * separate country, language, category, region and custom-category buttons. A click on a chip or
 * button sets model.state to a FilterItem and then back to null. Search input goes to the Listener
 * as a cloned NewspaperFilter carrying the typed keyword.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import localstore.ui.PublicationKey
import app.di.AppContainer
import app.filter.options.CategoryFilter
import app.filter.options.CategoryGroupFilter
import app.filter.options.CountryFilter
import app.filter.options.FilterItem
import app.filter.options.LanguageFilter
import app.filter.options.PlainFilter
import app.filter.options.RegionFilter
import app.catalog.search.LiveStateProvider
import app.view.util.AppUtils
import app.ui.misc.PageName
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.view.WebViewerLayout

/**
 * Subclasses can change behaviour through isNavigationIconHidden, isSearchNotMinimized,
 * onInitialized and isSearchViewVisible.
 */
open class PublicationsToolbar(context: Context, attrs: AttributeSet?): AppBarLayout(context, attrs) {
    /**
     * Read once from a resource flag; when true the offset listener leaves the title alone and
     * updateFilters switches to the fixed title.
     */
    protected val alwaysCollapsed: Boolean
    lateinit var topLevelFilters: FilterButtonsView
    lateinit var categoriesButton: View
    lateinit var countriesButton: View
    lateinit var regionsButton: View
    lateinit var regionsButtonText: TextView
    lateinit var languagesButton: View
    lateinit var genresButton: View
    lateinit var customCategoriesButton: View
    lateinit var collapsingToolbar: CollapsingToolbarLayout
    lateinit var toolbarTitle: TextView
    lateinit var toolbarTools: Toolbar
    lateinit var webViewBanner: WebViewerLayout
    lateinit var expandedToolbar: View
    lateinit var publicationFiltersPaddingView: View
    /**
     * Starts at 0 in the constructor, so the title moves sideways only if a caller or subclass
     * sets it.
     */
    var titleOffsetY: Float
    var titleOffsetX: Float
    var titlePadding: Float
    var titleSmallFontSize: Float
    var titleLargeFontSize: Float
    /**
     * Holds the inverse of the resource flag, so true means search is shown as a full field rather
     * than an icon.
     */
    private val searchNotMinimized: Boolean
    lateinit var viewBackgroundToHideFilters: View

    /**
     * AppBarLayout reports offset from 0 when fully expanded down to minus totalScrollRange when
     * collapsed.
     */
    private val offsetListener = OnOffsetChangedListener { appBarLayout, offset ->
        if (alwaysCollapsed) {
            return@OnOffsetChangedListener
        }
        val range = appBarLayout.totalScrollRange
        // off is the collapsed fraction: with range 200 and offset -100 it is 0.5. A zero range
        // gives 0 and avoids dividing by zero.
        val off = if (range != 0) Math.abs(offset / range.toFloat()) else 0f
        toolbarTitle.translationX = titleOffsetX * off

        // translate title
        val withDropdown = this@PublicationsToolbar.findViewById<View>(R.id.filters_container).isVisible &&
                !(
                        categoriesButton.isGone &&
                        countriesButton.isGone &&
                        languagesButton.isGone &&
                        regionsButton.isGone &&
                        genresButton.isGone &&
                        topLevelFilters.isGone
                        )
        if (withDropdown) {
            // Expanded (off 0) puts the title titleOffsetY above its rest position; fully
            // collapsed (off 1) brings it back to 0.
            toolbarTitle.translationY = titleOffsetY * (off - 1)
        } else {
            toolbarTitle.translationY = 0f
        }

        // scaling title
        toolbarTitle.pivotX = 0f
        // The pivot sits at the left edge and vertical middle, so scaling keeps the title's left
        // edge in place.
        toolbarTitle.pivotY = (toolbarTitle.height / 2).toFloat()
        // The scale falls from 1 when expanded to 0.6 when collapsed; at off 0.5 it is 0.8.
        val scale = 0.6f + 0.4f * (1f - off)
        toolbarTitle.scaleX = scale
        toolbarTitle.scaleY = scale

        // With the web viewer on, this block replaces the values just computed: the scale stays at
        // 0.6, and the title rises by whatever scroll range is still left, from minus
        // totalScrollRange when expanded to 0 when collapsed.
        if (AppContainer.getInstance().sessionManager.webViewerEnabled) {
            // Move the title when webViewBanner is shown.
            toolbarTitle.translationX = titleOffsetX

            // Move title upward as the view scrolls so that banner and header do not overlap.
            toolbarTitle.translationY = -(totalScrollRange + offset).toFloat()

            // scaling title
            toolbarTitle.pivotX = 0f
            toolbarTitle.pivotY = (toolbarTitle.height / 2).toFloat()
            toolbarTitle.scaleX = 0.6f
            toolbarTitle.scaleY = 0.6f
        }
    }

    /**
     * Read inside the constructor, so a subclass's own override is what decides whether the
     * navigation icon is removed.
     */
    open val isNavigationIconHidden = true

    init {
        titleOffsetX = 0f
        titleOffsetY = context.resources.getDimension(R.dimen.publications_title_offset_y)
        titleSmallFontSize = context.resources.getDimension(R.dimen.publications_title_small_font)
        titleLargeFontSize = context.resources.getDimension(R.dimen.publications_title_large_font)
        titlePadding = context.resources.getDimension(R.dimen.publications_title_padding_right)
        searchNotMinimized =
            !context.resources.getBoolean(R.bool.publications_search_minimized_to_icon)
        // Must be set before inflation, because the offset listener registered below reads it on
        // every callback.
        alwaysCollapsed =
            context.resources.getBoolean(R.bool.publications_toolbar_always_collapsed)
        // Inflating with this as the parent attaches the layout's views to the app bar itself.
        val v = LayoutInflater.from(context).inflate(R.layout.publication_toolbar, this)
        if (v != null) {
            // The listener is added before the lateinit views are bound, which is only safe
            // because nothing in this constructor moves the bar before the views are assigned.
            addOnOffsetChangedListener(offsetListener)
            topLevelFilters = v.findViewById(R.id.top_level_filters)
            categoriesButton = v.findViewById(R.id.categories)
            countriesButton = v.findViewById(R.id.countries)
            regionsButton = v.findViewById(R.id.regions)
            regionsButtonText = regionsButton.findViewById(R.id.title)
            languagesButton = v.findViewById(R.id.languages)
            genresButton = v.findViewById(R.id.genres)
            customCategoriesButton = v.findViewById(R.id.custom_categories)
            collapsingToolbar = v.findViewById(R.id.publications_collapsing_toolbar_layout)
            toolbarTitle = v.findViewById(R.id.publication_toolbar_title)
            toolbarTools = v.findViewById(R.id.tools)
            webViewBanner = v.findViewById(R.id.webview)
            expandedToolbar = v.findViewById(R.id.expanded_toolbar)
            publicationFiltersPaddingView = v.findViewById(R.id.publication_filters_padding)
            viewBackgroundToHideFilters =
                v.findViewById(R.id.toolbar_background_to_hide_filters_below)
            if (isNavigationIconHidden) {
                toolbarTools.navigationIcon = null
            }
            val filtersContainer: FrameLayout? = v.findViewById(R.id.filters_container)
            if (filtersContainer != null) {
                filtersContainer.isVisible = v.resources.getBoolean(
                    R.bool.publications_show_filters
                )
            }

            // The web viewer container is shown or hidden once here, from the session setting at
            // construction time.
            v.findViewById<View>(R.id.web_view_container).visibility =
                if (AppContainer.getInstance().sessionManager.webViewerEnabled) VISIBLE
                else GONE
            // Stretch the background view up behind the status bar while the web banner is shown.
            if (AppContainer.getInstance().sessionManager.webViewerEnabled) {
                // The background view is pulled up by the status bar height and made taller by the
                // same amount, so its bottom edge does not move.
                val params =
                    viewBackgroundToHideFilters.layoutParams as CollapsingToolbarLayout.LayoutParams
                val h: Int = AppUtils.statusBarHeight(context)

                params.topMargin = -h
                params.height += h
                publicationFiltersPaddingView.visibility = GONE
            }
            // Runs inside the base constructor, before any subclass property initializers have
            // run.
            onInitialized()
        }
        setBackgroundColor(context.resources.getColor(R.color.viewcontroller_bg))
    }

    /**
     * The topLevelFilters parameter hides the property of the same name, so the chip row is
     * reached through this.topLevelFilters.
     */
    open fun updateFilters(
        model: LiveStateProvider,
        filter: NewspaperFilter,
        countries: List<Country>,
        categories: List<Category>,
        languages: List<Language>,
        regions: RegionsInfo? = null,
        topLevelFilters: List<PublicationKey>?,
        webContentType: PageName? = null,
        customCategories: List<Category>? = null
    ) {
        if (alwaysCollapsed) {
            showFixedTitle()
        }
        // With the web viewer on, the filters container is forced visible unless the filter groups
        // its data, overriding the resource flag applied in the constructor.
        if (AppContainer.getInstance().sessionManager.webViewerEnabled) {
            if (!filter.groupData) {
                findViewById<View>(R.id.filters_container)?.isVisible = true
            }
        }
        if (filter.allowDisplayFilterPanel) {
            var pad = 0
            // Chips are used only when the caller passes at least one top-level key. For example,
            // 3 countries, 1 language and 2 keys give the chips Countries, key1, key2.
            val hasTopLevelFilters = if (!topLevelFilters.isNullOrEmpty()) {
                this.topLevelFilters.isVisible = true
                this.topLevelFilters.loadFilters(
                    buildList {
                        if (countries.size >= 2) {
                            add(
                                PublicationKey(
                                    6,
                                    resources.getString(R.string.countries)
                                )
                            )
                        }
                        if (languages.size >= 2) {
                            add(
                                PublicationKey(
                                    7,
                                    resources.getString(R.string.languages)
                                )
                            )
                        }
                        addAll(topLevelFilters)
                    }.map { HubItem.Filter(it) }
                )
                this.topLevelFilters.setListener { item, v ->
                    val filterItem: FilterItem? = when {
                        // Types 6 and 7 are the synthetic Countries and Languages chips built
                        // above; every other chip wraps its own filter in a PlainFilter.
                        item.type == 6 -> {
                            CountryFilter(filter, countries, v)
                        }
                        item.type == 7 -> {
                            LanguageFilter(filter, languages, v)
                        }
                        else -> {
                            PlainFilter(item.filter, v)
                        }
                    }
                    // The state is set to the request and straight back to null, so it does not
                    // keep holding the last filter request.
                    model.state.setValue(filterItem)
                    model.state.setValue(null)
                }
                true
            } else {
                // Without chips, the filters row gets the edge padding itself; with chips, its
                // left padding is 0.
                pad = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                this.topLevelFilters.isGone = true
                false
            }
            findViewById<View>(R.id.filters).setPadding(pad, 0, 0, 0)
            // Each button needs at least two entries and is hidden whenever the chip row is in
            // use.
            categoriesButton.isVisible = (
                    !hasTopLevelFilters &&
                            categories.size >= 2
                    )
            countriesButton.isVisible = (
                    !hasTopLevelFilters &&
                            countries.size >= 2
                    )
            languagesButton.isVisible = (
                    !hasTopLevelFilters &&
                            languages.size >= 2
                    )
            val regionList = regions?.regions
            // Regions replace the country button: they show only with fewer than two countries and
            // a non-empty region list. For example, 1 country and 3 regions show Regions but not
            // Countries.
            regionsButton.isVisible = (
                    !hasTopLevelFilters &&
                            countries.size < 2 &&
                            regionList?.isEmpty() == false
                    )
            genresButton.isGone = true // it's hidden now
            customCategoriesButton.isVisible = (
                    !hasTopLevelFilters &&
                            customCategories?.isEmpty() == false &&
                            // Group category button is meant for a group of 2 or more
                            customCategories.size >= 2
                    )
            // A null regions value leaves the button text empty.
            regionsButtonText.text = regions?.title
            categoriesButton.setOnClickListener { v ->
                model.state.setValue(
                    CategoryFilter(
                        filter,
                        categories.map { HubItem.Category(it) },
                        v
                    )
                )
                model.state.setValue(null)
            }
            countriesButton.setOnClickListener { v ->
                model.state.setValue(
                    CountryFilter(
                        filter,
                        countries,
                        v
                    )
                )
                model.state.setValue(null)
            }
            languagesButton.setOnClickListener { v ->
                model.state.setValue(
                    LanguageFilter(
                        filter,
                        languages,
                        v
                    )
                )
                model.state.setValue(null)
            }
            regionsButton.setOnClickListener { v ->
                regions?.run {
                    model.state.setValue(
                        RegionFilter(
                            filter,
                            this,
                            v
                        )
                    )
                    model.state.setValue(null)
                }
            }

            // Opens a CategoryGroupFilter over the custom categories, each wrapped as a
            // HubItem.Category.
            customCategoriesButton.setOnClickListener { v ->
                customCategories?.run {
                    model.state.setValue(
                        CategoryGroupFilter(
                            filter,
                            map { HubItem.Category(it) },
                            v
                        )
                    )
                    model.state.setValue(null)
                }
            }

        } else {
            // When the panel is not allowed, every button is hidden, but the chip row keeps its
            // current visibility.
            categoriesButton.isGone = true
            countriesButton.isGone = true
            languagesButton.isGone = true
            regionsButton.isGone = true
            genresButton.isGone = true
            customCategoriesButton.isGone = true
        }
        // The search views are wired again on every call, so they always act on the latest filter.
        setupSearch(filter)
    }

    /**
     * Swaps the animated title for the static one and sets the padding below the filters to 16 dp.
     */
    fun showFixedTitle() {
        findViewById<View>(R.id.publication_filters_padding).layoutParams.height =
            AppUtils.dpToPx(16)
        findViewById<View>(R.id.publication_toolbar_fixed_title).run {
            visibility = VISIBLE
            toolbarTitle.visibility = GONE
        }
    }

    /**
     * In full-field mode the value controls the whole search container. The icon and the animated
     * title are then always hidden and the padding below the filters becomes 16 dp. Otherwise only
     * the icon follows the value.
     */
    fun setSearchIconVisible(value: Boolean) {
        if (isSearchNotMinimized) {
            findViewById<View>(R.id.search_container).isVisible = value
            findViewById<View>(R.id.icon_search).isGone = true
            toolbarTitle.isGone = true
            publicationFiltersPaddingView.layoutParams.height = AppUtils.dpToPx(16)
        } else {
            findViewById<View>(R.id.icon_search).isVisible = value
        }
    }

    open val isSearchNotMinimized: Boolean
        get() = searchNotMinimized

    open fun onInitialized() {}

    /**
     * Whether the search field is shown; a plain toolbar keeps it hidden.
     */
    open fun isSearchViewVisible(): Boolean = false

    fun setupSearch(filter: NewspaperFilter) {
        // The icon passes on the filter unchanged. Because the toolbar's listener is looked up at
        // click time, a listener set later is still used.
        findViewById<View>(R.id.icon_search).setOnClickListener {
            listener?.onFilterChanged(filter)
        }
        findViewById<SearchView>(R.id.search).apply {
            // Inside apply, the plain name listener means the SearchView's own property, so the
            // toolbar's listener needs the explicit this@PublicationsToolbar below.
            listener = object : SearchView.SearchListener {
                override fun onQueryChanged(query: String) {}
                override fun onSearchSubmitted() {
                    // The keyboard's search action gives the whole query typed in the box.
                    val query = searchEditText.text.toString()
                    // An empty query is ignored (the setting that let it through has no holder).
                    // The keyword goes on a clone, so the bound filter keeps its own keyword.
                    if (query.isNotEmpty()) {
                        filter.clone().let {
                            it.filterKeyword = query
                            this@PublicationsToolbar.listener?.onFilterChanged(it)
                        }
                        // The SearchView's listener is removed while the text is cleared and focus
                        // dropped, so no callback reaches it during the reset. It is put back
                        // afterwards and the close button is hidden.
                        this@PublicationsToolbar.findViewById<SearchView>(R.id.search).apply {
                            val l = listener
                            listener = null
                            setText("")
                            clearSearchFocus(false)
                            findViewById<View>(R.id.searchClose).isGone = true
                            listener = l
                        }
                    }
                }

                override fun onSearchClosed() {}
            }
        }
    }

    /**
     * Receives every filter change from search; while it is null, icon clicks and submitted
     * queries have no effect beyond clearing the field.
     */
    var listener: Listener? = null

    interface Listener {
        fun onFilterChanged(filter: NewspaperFilter)
    }
}
