/*
 * Shows a filter's publications. onCreateView builds a MultiCatalogSearchVM through a custom
 * factory, inflates the layout and wires the toolbar listeners. It then calls setupViews and
 * updateContent before it observes filterData and catalogResult. updateContent reads the current
 * catalogResult: on success it fills either the grid list view or a sectioned RecyclerView, then
 * binds the loading status. applyTopLevelFilters passes the same result's countries, categories,
 * languages and regions to the toolbar, and a header click opens a catalog filter narrowed to that
 * header's cid.
 */
package app.publications.hub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.elpaisandroid.R
import app.di.AppContainer
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.catalog.search.FilterViewModel
import app.catalog.search.MultiCatalogSearchVM
import app.dialog.Resource
import app.hub.adapters.PublicationsSectionAdapter
import app.publications.launch.FilterNavigator
import app.lifecycle.doOnLayout
import app.view.util.AppUtils
import localstore.ui.PublicationKey
import localstore.ui.ViewMode

class PublicationsIssuesFragment(arguments: Bundle) : BaseViewController(arguments), PublicationsSectionAdapter.OnHeaderClickListener  {

    override val title: String
        get() = viewModel.filterId

    override val publicationsViewModel: FilterViewModel
        get() = viewModel

    /**
     * Assigned only in onCreateView, so reading title or publicationsViewModel before the view is
     * created throws, because the property is lateinit.
     */
    private lateinit var viewModel: FilterViewModel
    private var recyclerView: RecyclerView? = null
    @JvmField var issuesListView: PublicationsListView? = null

    override fun onDetach(view: View) {
        //nop
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {

        // The factory ignores modelClass and always builds MultiCatalogSearchVM from this
        // controller's args and router. Keying it to this controller's viewModelStore keeps one
        // instance per store.
        viewModel = ViewModelProvider(viewModelStore, object : ViewModelProvider.AndroidViewModelFactory(activity!!.application) {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MultiCatalogSearchVM(activity!!.application, args, router) as T
            }
        }).get(MultiCatalogSearchVM::class.java)

        val view = inflater.inflate(R.layout.viewcontroller_publications_issues, container, false)

        publicationsToolbar = view.findViewById(R.id.publications_list_toolbar)
        filterView = view.findViewById(R.id.filter_view)
        recyclerView = view.findViewById(R.id.publications_issues_list)
        issuesListView = view.findViewById<PublicationsListView?>(R.id.publications_list_view)?.apply {
            setMode(ViewMode.Grid)
            // haveIssues is read from isFiltered once, when the view is created, and does not
            // follow later changes.
            haveIssues = viewModel.isFiltered
        }


        (publicationsToolbar as PublicationsListToolbar).apply {
            setSearchIconVisible(false)
            doOnLayout(ListOffsetApplier(this@PublicationsIssuesFragment))
            setOnBackClickListener(RouterBackAction(this@PublicationsIssuesFragment))
            // If the loading status view or its button is missing, no refresh listener is
            // attached.
            view.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view)?.button.apply {
                this?.setOnClickListener(RefreshClickListener(this@PublicationsIssuesFragment))
            }
            detailsListener = PublicationsToolbarListener(this@PublicationsIssuesFragment)
        }

        setupViews()
        // Draws whatever result the view model already holds before the observers below are
        // attached.
        updateContent()

        viewModel.filterData.observe(viewLifecycleOwner, ControllerUpdateObserver(this));
        viewModel.catalogResult.observe(viewLifecycleOwner, PublicationsRefreshObserver(this))

        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Once these are null, later updateContent calls skip the list updates.
        issuesListView = null
        recyclerView = null
    }

    fun updateContent() {
        // Returns without doing anything when no view is attached.
        val inflatedView = view ?: return
        val result = viewModel.catalogResult.value
        // A missing keyword becomes an empty string, which selects the sectioned adapter. For
        // example, a Success result with keyword "abc" fills the grid, while one with a null
        // filter builds sections.
        val searchKeywords = result?.value?.filter?.filterKeyword ?: ""

        // A null or Empty result leaves the screen untouched, including the loading status. Any
        // other non-success state only updates the loading status.
        if (result != null && result !is Resource.Empty) {
            if (result is Resource.Success) {
                if (searchKeywords.isNotEmpty()) {
                    issuesListView?.setPublications(result.value?.newspapers ?: emptyList(),
                            viewModel.key,
                            viewModel.filter.mode)
                } else {
                    recyclerView?.apply {
                        layoutManager = LinearLayoutManager(activity)
                        adapter = PublicationsSectionAdapter(viewModel, viewLifecycleOwner, this@PublicationsIssuesFragment)
                    }
                }
                // Runs after every successful result, in both branches, with the view model's
                // current filter.
                FilterNavigator.openPath(activity!!, viewModel.filter, null)
            }

            AppUtils.bindLoadingStatus(result, inflatedView.findViewById(R.id.publications_list_loading_status_view))
        }
    }

    override fun applyTopLevelFilters(
            topLevelFilters: List<PublicationKey>,
            forceTopLevelFilters: Boolean
    ) {
        val result = viewModel.catalogResult.value
        // A non-empty result whose value is null updates nothing here and does not call super.
        if (result != null && result !is Resource.Empty) {
            result.value?.let { searchResult ->
                publicationsToolbar?.updateFilters(
                        model = viewModel,
                        filter = searchResult.filter,
                        countries = searchResult.countries,
                        categories = searchResult.categories,
                        languages = searchResult.languages,
                        regions = searchResult.regions,
                        topLevelFilters = if (forceTopLevelFilters) topLevelFilters else null,
                        customCategories = searchResult.customCategories
                )
            }
        } else {
            super.applyTopLevelFilters(topLevelFilters, forceTopLevelFilters)
        }

        (publicationsToolbar as? PublicationsListToolbar)?.takeIf {
            viewModel.catalogResult.value?.value == null
        }?.run {
            applyFilter(viewModel, viewModel.filter, emptyList(), null)
        }
    }

    override fun onHeaderClick(cid: String, title: String) {
        // The edits go to the clone of the current filter. Title and cid come from the clicked
        // header, and cidList is emptied so that only that cid narrows the new filter.
        val filter = viewModel.filter.clone().apply {
            this.title = title
            cidList = listOf()
            this.cid = cid
        }
        AppContainer.getInstance().hostConfig.openCatalogFilter(router, filter, true, false)
    }
}
