/*
 * Shows a publication search screen whose results list, search field and loading indicator are
 * driven by a search view model. onCreateView builds that model, wires the search field, and
 * refreshes the list from its results whenever they change. When the filter path starts with
 * "books", it also creates a book browse model and an extra grid of books inside the same
 * container. A scroll listener is shared by both lists. onAttach and onDetach add and remove the
 * listener that clears search focus on dialog changes.
 */
package app.publications.hub

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.publications.books.view.BooksView
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.publications.view.SearchView
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.books.genres.BookBrowseViewModel
import app.books.genres.BookGenresViewModel
import app.catalog.search.PublicationSearchViewModel
import app.catalog.search.SearchFilterState
import app.publications.launch.FilterNavigator
import app.controller.BaseController
import app.dialog.Resource
import app.books.list.adapter.BookAdapter
import app.view.util.AppUtils
import app.di.AppContainer
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import unnamed.BackPressAction

class PublicationsSearchController(arg: Bundle) : BaseController(arg) {

    /**
     * Assigned in onCreateView, so refreshResults must not run before the first view is built.
     */
    lateinit var viewModel: SearchFilterState
    var publicationsList: PublicationsListView? = null
    @JvmField
    var searchView: SearchView? = null
    var booksView: BooksView? = null

    /**
     * Kept when the view is destroyed, so a later onCreateView reuses the same model instead of
     * loading genres again.
     */
    @JvmField
    var booksViewModel: BookGenresViewModel? = null
    @JvmField
    var booksFilter = false

    /**
     * Registered on the dialog router while attached; any change starting there drops focus from
     * the search field.
     */
    val dialogListener = object : ControllerChangeHandler.ControllerChangeListener {
        override fun onChangeCompleted(
            from: Controller?,
            to: Controller?,
            animated: Boolean,
            container: ViewGroup,
            handler: ControllerChangeHandler
        ) {}

        override fun onChangeStarted(
            from: Controller?,
            to: Controller?,
            animated: Boolean,
            container: ViewGroup,
            handler: ControllerChangeHandler
        ) {
            searchView?.let { view ->
                view.dismissFocusIfFocused()
            }
        }
    }

    init {
        activity?.resources?.getBoolean(R.bool.publications_search_minimized_to_icon)
    }

    /**
     * Does nothing while there is no view or no results yet. Otherwise it pushes the newspapers to
     * the list, treating a missing result value as an empty list, and then updates the status
     * view.
     */
    fun refreshResults() {
        val view = view
        val results = viewModel.results.value
        if (view != null && results != null) {
            val searchResult = results.value
            val newspapers = searchResult?.newspapers ?: emptyList()
            publicationsList?.setPublications(newspapers, viewModel.query, viewModel.filter.mode)

            FilterNavigator.openPath(activity!!, viewModel.filter, viewModel.language)

            val current = viewModel.results.value
            // A successful search with no newspapers gets a formatted message; every other state,
            // including loading and failure, goes to the shared loading-status binding.
            if (current is Resource.Success && current.value.newspapers.isEmpty()) {
                // If the string resource is missing, the "%s" fallback formats to the language
                // value alone.
                val loadingText = getString(R.string.onboarding_error_searching_publications) ?: "%s"
                view.findViewById<LoadingStatusView>(R.id.search_loading_status_view)
                    ?.showStatus(String.format(loadingText, viewModel.language))
            } else {
                AppUtils.bindLoadingStatus(
                    results,
                    view.findViewById<LoadingStatusView>(R.id.search_loading_status_view)
                )
            }
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Paired with the removal in onDetach so the listener never stays on the router after
        // detaching.
        dialogRouter?.addChangeListener(dialogListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val application = activity!!.application
        // The provider calls this factory only when the store has no such model yet, so the
        // authorization and restriction flags are read once and then kept for that store.
        viewModel = ViewModelProvider(
            viewModelStore,
            object : ViewModelProvider.AndroidViewModelFactory(application) {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val isAuthorized = AppContainer.getInstance().syncManager.defaultService?.isAuthorized == true
                    val isRestricted = AppContainer.getInstance().billingClient.isRestricted
                    @Suppress("UNCHECKED_CAST")
                    return PublicationSearchViewModel(
                        application,
                        args,
                        app.catalog.PublicationSearchViewModel(
                            true,
                            !isRestricted, true, true, false, 0
                        ),
                        isAuthorized,
                        isRestricted
                    ) as T
                }
            }
        )[PublicationSearchViewModel::class.java]

        val view = inflater.inflate(R.layout.viewcontroller_publications_search, container, false)

        publicationsList = view.findViewById(R.id.search_publications_view)

        searchView = view.findViewById<SearchView>(R.id.search_search)
            ?.apply {
                setText(viewModel.language)
                showKeyboard()
                listener = SearchTextListener(this@PublicationsSearchController)
                showBackIcon = true
                setOnSearchIconClick(BackPressAction(0, this@PublicationsSearchController))
                setOnCloseClick(BackPressAction(1, this@PublicationsSearchController))
            }

        // Pushes the list content down by a fixed spacing below the search bar.
        val topOffset = view.resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
        publicationsList?.setTopOffset(topOffset)

        val genreId = viewModel.filter.path

        // Only filter paths beginning with "books" add the book grid; other paths show just the
        // publication list.
        booksFilter = genreId.startsWith("books")

        if (this.booksFilter) {
            // A books path may carry a category id after the first dot
            val paths = genreId.split(".")
            // For example, "books.12" splits into two parts and gives category 12, while plain
            // "books" gives null. The second part must be numeric, or toInt throws.
            val categoryId = if (paths.size > 1) paths[1].toInt() else null

            // The genre load runs only when the model comes from the provider here, not when the
            // field already holds one.
            booksViewModel = booksViewModel ?: ViewModelProvider(
                viewModelStore,
                PublicationsViewModelFactoryFlagged(
                    activity!!.application,
                    categoryId,
                    activity!!.application
                )

            )[BookBrowseViewModel::class.java].apply {
                loadRootGenres()
            }


            booksView = BooksView(view.context, null).apply {
                val padding = view.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)
                setPadding(paddingLeft, padding, paddingRight, paddingBottom)
                layoutManager = GridLayoutManager(view.context, view.resources.getInteger(R.integer.books_list_columns)).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }

                val searchContainer = view.findViewById<FrameLayout>(R.id.search_publications_container)
                // Inserting at childCount - 1 places the grid before the container's last child,
                // so that child stays drawn above the grid.
                searchContainer.addView(this, searchContainer.childCount - 1)

                val cellHeight = view.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
                val cellWidth = view.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
                // The adapter shares the book model's disposables, and binding to the view
                // lifecycle stops updates once the view is destroyed.
                bind(
                    BookAdapter(
                        booksViewModel!!.disposables
                    ),
                    lifecycleOwner = this@PublicationsSearchController.viewLifecycleOwner,

                    viewModel = booksViewModel!!)

                val loadingStatusView = view.findViewById<LoadingStatusView>(R.id.search_loading_status_view)
                booksViewModel?.apply {
                    // Navigation events from the book model drive the same loading status view
                    // that the publication search uses.
                    navigationEvents?.observe(
                        this@PublicationsSearchController.viewLifecycleOwner, LoadingStatusObserver(loadingStatusView)
                    )
                }
            }
        }

        // One listener instance serves both the publication list and the book grid.
        val scrollListener = SearchScrollListener(this)
        publicationsList?.itemsRecycler?.addOnScrollListener(scrollListener)
        booksView?.addOnScrollListener(scrollListener)

        // Shows any results already held before observing, so a recreated view is filled at once.
        refreshResults()
        viewModel.results.observe(viewLifecycleOwner, HubRefreshObserver(this))

        return view
    }

    /**
     * The controller can outlive its view, so view references are cleared here and rebuilt on the
     * next onCreateView.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        publicationsList = null
        booksView = null

        searchView = null
    }

    override fun onDetach(view: View) {
        super.onDetach(view)

        // Removed here so that a detached controller never reacts to dialog changes.
        dialogRouter?.removeChangeListener(dialogListener)
    }
}
