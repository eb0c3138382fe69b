/*
 * Builds and updates the publications list screen. onCreateView first gets the search view model,
 * then inflates the layout and wires up the toolbar, list and reload callbacks. When the filter
 * path starts with "books", it also adds a book grid backed by a separate browse view model. After
 * setup, setViewMode renders any result already held, and observers on filter data, results and
 * state keep the screen current. applyTopLevelFilters passes the latest result's filter lists to
 * the toolbar, and onDestroyView drops the view references.
 */
package app.publications.hub

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.publications.books.view.BooksView
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.catalog.search.SearchStateViewModel
import app.catalog.search.CatalogSearchVM
import app.catalog.search.HubViewModelFactory
import app.books.genres.BookGenresViewModel
import app.books.genres.BookBrowseViewModel
import app.books.list.adapter.BookAdapter
import app.publications.launch.FilterNavigator
import app.di.AppContainer
import app.ui.misc.PageName
import app.ui.status.bindLoadingStatus
import app.lifecycle.doOnLayout
import app.dialog.Resource
import localstore.ui.PublicationKey as TopLevelFilter
import localstore.ui.ViewMode

class PublicationsController(args: Bundle) : BaseViewController(args) {

    /**
     * Assigned in onCreateView; because it is lateinit, reading title or publicationsViewModel
     * before then throws.
     */
    private lateinit var viewModel: SearchStateViewModel

    @JvmField var publicationsListView: PublicationsListView? = null

    /** While true, filter and view-mode changes from the toolbar are ignored, not queued. */
    @JvmField var busy: Boolean = false

    /**
     * Derived from the filter path in each onCreateView; while true, applyTopLevelFilters skips
     * the toolbar filter update.
     */
    private var isBooksTab: Boolean = false
    @JvmField var booksView: BooksView? = null
    /**
     * Created on the first books-tab view creation. onDestroyView does not clear it, so a
     * recreated view reuses the same instance and loadRootGenres is not called again.
     */
    private var booksDataViewModel: BookBrowseViewModel? = null

    /**
     * Kept across view recreation and applied again by onCreateView through setViewMode.
     */
    @JvmField
    var viewMode: ViewMode = ViewMode.Grid

    override val title: String
        get() = viewModel.suggestion

    override val publicationsViewModel: SearchStateViewModel
        get() = viewModel

    override fun onAttach(view: View) {
        super.onAttach(view)
        if (AppContainer.getInstance().sessionManager.isReviewWorkflowEnabled) {
            updateTopLevelFilters(null)
        }
    }

    /**
     * The mode is stored before the early returns, so it is kept even with no view or no result
     * yet. An Empty result returns before the loading status is bound. Success pushes the
     * newspapers, or an empty list when the value is null, and then opens the filter path. Other
     * states only bind the loading status view.
     */
    fun setViewMode(mode: ViewMode) {
        viewMode = mode
        val view = view ?: return
        val data = (viewModel.results).value ?: return

        if (data is Resource.Empty) return

        if (data is Resource.Success) {
            publicationsListView?.setPublications(
                data.value?.newspapers ?: listOf(), viewModel.query, viewModel.filter.mode
            )

            // activity!! throws if the controller has no activity at this point.
            FilterNavigator.openPath(activity!!, viewModel.filter, null)
        }

        data.bindLoadingStatus(view.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?
    ): View {
        viewModel = ViewModelProvider(
            viewModelStore, HubViewModelFactory(activity!!.application, args, router)
        )[CatalogSearchVM::class.java]

        val view: View = inflater.inflate(R.layout.viewcontroller_publications_list, container, false).apply root@{
            val toolbar = findViewById<PublicationsListToolbar>(R.id.publications_list_toolbar)
            setToolbar(toolbar)

            filterView = findViewById<PublicationsFilterView>(R.id.filter_view)

            publicationsListView = findViewById<PublicationsListView>(R.id.publications_list_view)
            // Copied once at creation; later changes to isSearching are not pushed to the list
            // view here.
            publicationsListView?.haveIssues = viewModel.isSearching
            publicationsListView?.listener = ListReadyListener(this@PublicationsController)

            toolbar.apply {
                // Category-like paths hide the search icon unless the resources allow it there
                setSearchIconVisible(
                    (resources.getBoolean(R.bool.publications_toolbar_show_search_in_categories) || !viewModel.filter.path.run {
                        // For example, "language.x" hides the icon unless the categories flag is
                        // true, while a bare "books" has no dot and still shows it; in every case
                        // the details-search flag must also be true.
                        startsWith("category.") || startsWith("language.") || startsWith("country.") || startsWith("books.")
                    }) && resources.getBoolean(R.bool.publications_details_search_enabled)
                )

                doOnLayout(TopOffsetFunction(this@PublicationsController))

                setOnBackClickListener(NavigateBackAction(this@PublicationsController))

                // The status view may be missing from the layout; the reload listener goes on its
                // button only when both exist.
                this@root.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view).takeIf {
                    it != null
                }?.let {
                    it.button?.setOnClickListener(PublicationsReloadClickListener(this@PublicationsController))
                }
                // The toolbar's current listener is captured before detailsListener is set and
                // handed to the new ToolbarListener.
                val toolbarBinder = listener
                detailsListener = ToolbarListener(this@PublicationsController, toolbarBinder)
            }

            val filterPath = viewModel.filter.path
            isBooksTab = filterPath.startsWith("books")
            if (isBooksTab) {
                // The second dot-separated segment is the genre id: "books.12" gives 12, and
                // "books" gives null. A segment that is not numeric makes toInt throw
                // NumberFormatException.
                val genreId = filterPath.split(".").run {
                    if (size <= 1) null else this[1].toInt()
                }

                if (booksDataViewModel == null) {
                    booksDataViewModel = ViewModelProvider(
                        viewModelStore, PublicationsViewModelFactory(activity!!.application, genreId, activity!!.application)
                    ).get(BookBrowseViewModel::class.java).apply {
                        loadRootGenres()
                    }
                }
                // With a genre id, the toolbar is filled at once below; without one, it is filled
                // when genre items arrive.
                val toBookList = genreId != null

                val booksView = BooksView(context, null).apply {
                    layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.books_list_columns)).apply {
                        orientation = LinearLayoutManager.VERTICAL
                    }
                    layoutParams =
                            CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                                behavior = AppBarLayout.ScrollingViewBehavior()
                            }
                    // Inserted before the root's last child, so that child is drawn above the
                    // grid; ScrollingViewBehavior places the grid below the app bar.
                    this@root.findViewById<CoordinatorLayout>(R.id.publications_list_root)
                            .addView(this, this@root.findViewById<CoordinatorLayout>(R.id.publications_list_root).childCount - 1)
                }

                val cellHeight = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
                val cellWidth = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
                // The !! cannot fail here because booksDataViewModel was created above if it was
                // null.
                booksView.bind(
                        BookAdapter(
                                booksDataViewModel!!.disposables
                        ), viewLifecycleOwner, booksDataViewModel!!
                )

                findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view)
                        .apply {
                            // Navigation events drive the loading status view and stop with the
                            // view lifecycle.
                            booksDataViewModel?.navigationEvents?.observe(
                                    viewLifecycleOwner, PublicationsLoadingObserver(this)
                            )
                        }

                (this@PublicationsController.toolbar as? PublicationsListToolbar).run {
                    if (toBookList) {
                        this?.applyFilter(viewModel, viewModel.filter, listOf(), null)
                        this?.setupSearch(viewModel.filter)
                    } else {
                        booksDataViewModel?.genreItems?.observe(
                                viewLifecycleOwner, PublicationsToolbarBinder<Any>(this, this@PublicationsController, this@root, toBookList)
                        )
                    }
                }
                // Stored so onDestroyView can release it.
                this@PublicationsController.booksView = booksView
            }
        }
        // Runs after inflation, so the toolbar and filter view assigned above are already set.
        super.setupViews()

        // Renders whatever result the view model already holds, before the observers below deliver
        // updates.
        setViewMode(viewMode)

        val filterSource = viewModel
        // All three observers use viewLifecycleOwner, so they are removed when this view is
        // destroyed and added again on the next onCreateView.
        filterSource.filterData.observe(
            viewLifecycleOwner, FilterDataObserver(this@PublicationsController)
        )

        viewModel.results.observe(viewLifecycleOwner, ResourceObserver(this@PublicationsController))
        viewModel.state.observe(viewLifecycleOwner, FilterItemObserver(this@PublicationsController))

        return view
    }

    /**
     * Outside the books tab, a non-Empty result with a value feeds its filter lists to the
     * toolbar. Tags are passed only when fromTopLevel is true, and the page name is HOME only when
     * the parent's args hold IS_HOME set to true, otherwise EXPLORE. A null or Empty result goes
     * to the base implementation instead. On either tab, a list toolbar gets the bare filter with
     * no items while there is no result value.
     */
    override fun applyTopLevelFilters(tags: List<TopLevelFilter>, fromTopLevel: Boolean) {
        if (!isBooksTab) {
            viewModel.results.value.let {
                if (it != null && it !is Resource.Empty) {
                    // A non-Empty resource can still carry a null value; in that case neither the
                    // toolbar nor the base implementation is called.
                    it.value?.run {
                        toolbar?.updateFilters(
                            model = this@PublicationsController.publicationsViewModel,
                            filter = filter,
                            categories = categories,
                            languages = languages,
                            countries = countries,
                            regions = regions,
                            topLevelFilters = if (fromTopLevel) tags else null,
                            webContentType = if (this@PublicationsController.parentController?.args?.getBoolean("IS_HOME") == true) {
                                PageName.HOME
                            } else {
                                PageName.EXPLORE
                            },
                            customCategories = customCategories
                        )
                    }
                } else {
                    super.applyTopLevelFilters(tags, fromTopLevel)
                }
            }
        }
        (toolbar as? PublicationsListToolbar).run {
            // Example: while results is null or holds a null value, the toolbar shows the current
            // filter with an empty list; once a value exists, this step is skipped.
            if (publicationsViewModel.results.value?.value == null) {
                this?.applyFilter(viewModel, viewModel.filter, listOf(), null)
            }
        }
    }

    override fun onPrepare() {}

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // booksDataViewModel and viewMode are kept, so the next onCreateView reuses them.
        publicationsListView = null
        booksView = null

    }

}
