/*
 * Builds and runs a Conductor search screen made of a search field, a suggestions view and a
 * result pager linked to a tab strip. onCreateView gets the SearchViewModel from the controller's
 * viewModelStore through a custom factory, then inflates the layout and wires the pager, tabs and
 * search field. It then subscribes observers to the view model's LiveData, tied to
 * viewLifecycleOwner. View references live in nullable fields from onCreateView until
 * onDestroyView clears them, and the router change listener lives from onAttach until onDetach.
 * User tab picks are reported to the preferences store, and onScopeSelected moves the pager
 * without that report.
 */
package app.publications.hub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.catalog.search.SearchViewModel
import app.catalog.SearchRepository
import app.controller.BaseController
import app.di.AppContainer
import app.hub.adapters.ResultCallback
import app.hub.adapters.SearchPagerAdapter
import app.hub.adapters.SearchPagerAdapter.SearchSection as Tab
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import com.evsanor.pressreader.android.publications.view.SearchView
import com.evsanor.pressreader.android.view.FrameLayoutInterceptingTouches
import androidx.viewpager2.widget.ViewPager2
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import io.reactivex.disposables.CompositeDisposable
import unnamed.SearchStateObserver
import unnamed.SearchSuggestionsObserver

internal class SearchController(
        arguments: Bundle) : BaseController(arguments), ResultCallback {

    /**
     * Assigned in onCreateView, so any read before the first view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SearchViewModel
    /**
     * Exposed as plain Java fields; each is non-null only between onCreateView and onDestroyView,
     * so callers must null-check.
     */
    @JvmField var searchView: SearchView? = null
    @JvmField var suggestionsView: SearchSuggestionsView? = null
    @JvmField var tabLayout: TabLayout? = null
    @JvmField var viewPager: ViewPager2? = null

    companion object {
        /** The controller's view model; throws while onCreateView has not set it yet. */
        @JvmStatic
        fun requireViewModel(controller: SearchController): SearchViewModel = controller.viewModel
    }

    /**
     * Cleared in onDestroyView with clear() rather than dispose(), which leaves it usable again
     * when the view is recreated.
     */
    private val disposables = CompositeDisposable()

    /**
     * Shared by both routers, so a transition starting on either one takes focus away from the
     * search field.
     */
    private val routerListener = object : ControllerChangeHandler.ControllerChangeListener {

        // The elvis yields Unit when searchView is null, which happens when a change starts after
        // the view was destroyed.
        override fun onChangeStarted(from: Controller?, to: Controller?,
                       isPush: Boolean, container: ViewGroup,
                       handler: ControllerChangeHandler) = searchView?.dismissFocusIfFocused() ?: Unit

        override fun onChangeCompleted(from: Controller?, to: Controller?,
                       isPush: Boolean, container: ViewGroup,
                       handler: ControllerChangeHandler) = Unit
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Added on every attach and removed in onDetach, so repeated attach and detach cycles
        // never leave duplicate registrations.
        mainRouter?.addChangeListener(routerListener)
        dialogRouter?.addChangeListener(routerListener)

        // Runs on every attach, not only when the controller is first created.
        AppContainer.getInstance().preferencesStore.trackSearchResults()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // The listener is unset before the reference is dropped, so the view no longer points back
        // to this controller.
        suggestionsView?.clickedListener = null
        suggestionsView = null

        searchView = null
        tabLayout = null
        viewPager = null

        disposables.clear()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        mainRouter?.removeChangeListener(routerListener)
        dialogRouter?.removeChangeListener(routerListener)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedViewState: Bundle?
    ): View {
        // The double-bang throws if the controller has no activity at view creation.
        val application = activity!!.application
        val featureFlags = AppContainer.getInstance().sessionManager.featureFlags

        // The factory runs only when the store has no SearchViewModel yet. A recreated view gets
        // the existing instance, built with the args and feature flags read the first time.
        viewModel = ViewModelProvider(viewModelStore, object : ViewModelProvider.AndroidViewModelFactory(application) {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return SearchViewModel(application, args,
                        SearchRepository(featureFlags.isArticleSearchV2Enabled),
                        featureFlags.isInterestSearchEnabled) as T
            }
        }).get(SearchViewModel::class.java)

        val view = inflater.inflate(R.layout.viewcontroller_search, container, false)
        tabLayout = view.findViewById(R.id.search_results_tab_layout)
        viewPager = view.findViewById(R.id.search_results_viewpager)

        // The result tabs are only set up when both the pager and the tab strip are present.
        viewPager?.also { viewpager ->
            tabLayout?.also {
                val tabsAdapter = SearchPagerAdapter(
                        activityAsMain!!, router, viewLifecycleOwner, viewModel, this,
                        showAll = true,
                        showArticles = true,
                        showInterests = true,
                        showPublications = viewModel.hasFavorites)

                viewpager.apply {
                    // A limit equal to the section count keeps every result page alive. For
                    // example, with 4 sections all pages stay created while any one is shown.
                    offscreenPageLimit = tabsAdapter.sections.size
                    adapter = tabsAdapter
                    // positionOf gives null for no saved filter and -1 for an unknown one.
                    // Position 0 is already the pager default, so only 1 to itemCount-1 is
                    // applied.
                    positionOf(viewModel.selectedFilterState.value)?.let {
                        if (it > 0 && it < tabsAdapter.itemCount) {
                            currentItem = it
                        }
                    }
                    registerOnPageChangeCallback(TabPageChangeListener(tabsAdapter, this, this@SearchController))
                }
                // Attached after the adapter is set, because TabLayoutMediator.attach throws when
                // the pager has no adapter. The selection listener is added after the mediator has
                // created the tabs.
                TabLayoutMediator(it, viewpager, TabTitleStrategy(tabsAdapter)).attach()
                it.addOnTabSelectedListener(tabSelectedListener)
            }
        }

        suggestionsView = view.findViewById(R.id.suggestions_view)
        suggestionsView?.clickedListener = SearchSuggestionsListener(this)

        // hasFavorites picks the hint, and it is the same flag that decides above whether the
        // publications tab is shown.
        searchView = view.findViewById<SearchView>(R.id.search_search)?.apply {
            if (viewModel.hasFavorites) {
                setHint(R.string.publications_stories_interests)
            } else {
                setHint(R.string.publications_stories)
            }
            setText(viewModel.query)

            // The magnifier icon becomes a back arrow, and both it and the close button go through
            // handleBack.
            findViewById<ImageView>(R.id.search_mag_icon)
                    ?.setImageResource(R.drawable.ic_arrow_back_black_24dp)

            listener = SearchViewListener(this@SearchController)
            showBackIcon = true
            forceShowBackIcon = true
            setOnSearchIconClick { handleBack() }
            setOnCloseClick { handleBack() }
            // The keyboard is requested each time the view is created, including when the user
            // returns to this screen.
            showKeyboard()
        }
        view.findViewById<FrameLayoutInterceptingTouches>(R.id.search_results_container)?.apply {
            setInterceptTouchListener(SearchTouchListener(this@SearchController))
        }
        when {
            // Online, the recent newspapers feed the suggestions observer with case 0. Offline,
            // the full newspaper list feeds it with case 1.
            viewModel.isOnline() -> viewModel.recentNewspapers.observe(
                    viewLifecycleOwner, SearchSuggestionsObserver<Any>(0, this))
            else -> viewModel.newspapers.observe(
                    viewLifecycleOwner, SearchSuggestionsObserver<Any>(1, this))
        }

        // Each state stream drives one case of the same observer: whether results show, a one-shot
        // focus-dismiss event, and search progress.
        viewModel.emptyState.observe(
                viewLifecycleOwner, SearchStateObserver<Any>(0, this))
        viewModel.visibleState.observe(
                viewLifecycleOwner, SearchStateObserver<Any>(1, this))
        viewModel.loadingState.observe(
                viewLifecycleOwner, SearchStateObserver<Any>(2, this))
        viewModel.headerTitle.observe(
                viewLifecycleOwner, SearchErrorObserver(this))

        return view
    }

    /**
     * Returns null when the tab is null or no SearchPagerAdapter is attached, and -1 when the tab is not
     * in the adapter's list.
     */
    fun positionOf(tab: Tab?): Int? = tab?.let { value ->
        (viewPager?.adapter as? SearchPagerAdapter)?.sections?.indexOf(value)
    }

    /**
     * Maps a selected tab to its section and tracks the click. Positions outside 1 to size-1
     * become null, so the first tab never triggers tracking. With 4 sections, a tap at position 2
     * resolves to sections.toList()[2].
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(g: TabLayout.Tab?) {
            ((viewPager?.adapter as? SearchPagerAdapter)?.let { adapter ->
                g?.position?.let { position ->
                    when {
                        position > 0 && position < adapter.sections.size -> position
                        else -> null
                    }
                }?.let { position ->
                    when (adapter.sections.toList()[position]) {
                        Tab.Publications -> AppContainer.getInstance().preferencesStore
                                .trackSearchPublicationTabClick()
                        Tab.Articles -> AppContainer.getInstance().preferencesStore
                                .trackSearchArticleTabClick()
                        Tab.Interests -> AppContainer.getInstance().preferencesStore
                                .trackSearchInterestTabClick()
                        // The All section has no tracking call of its own.
                        Tab.All -> Unit
                    }
                }
            })
        }

        override fun onTabUnselected(g: TabLayout.Tab?) = Unit

        override fun onTabReselected(g: TabLayout.Tab?) = Unit
    }

    /**
     * Called when the user asks for a section's full results. The pager only moves when the
     * section is found, but the matching "see all" event is tracked either way.
     */
    override fun onScopeSelected(destination: Tab) {
        val position = positionOf(destination)
        if (position != null && position >= 0) {
            // Switching pages here must not be reported as a tab click.
            tabLayout?.removeOnTabSelectedListener(tabSelectedListener)
            // The true argument animates the move. The new selection reaches the tab strip through
            // the mediator, which is why the listener is taken off around this call.
            viewPager?.setCurrentItem(position, true)
            tabLayout?.addOnTabSelectedListener(tabSelectedListener)
        }

        when (destination) {
            Tab.Publications -> AppContainer.getInstance().preferencesStore
                    .trackSearchPublicationSeeAllClick()
            Tab.Articles -> AppContainer.getInstance().preferencesStore
                    .trackSearchArticleSeeAllClick()
            Tab.Interests -> AppContainer.getInstance().preferencesStore
                    .trackSearchInterestSeeAllClick()
            Tab.All -> Unit
        }
    }
}
