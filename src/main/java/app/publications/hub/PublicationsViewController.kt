package app.publications.hub

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import app.books.genres.BookBrowseViewModel
import app.catalog.search.PublicationsHubViewModel
import app.catalog2.Category
import app.fensator.TrialDialogController
import app.hub.adapters.HubItemAdapter
import app.permission.wasPermissionAsked
import unnamed.ScreenRefreshObserver

/**
 * The publications hub: the ordered sections of [PublicationsHubViewModel] in a pull-to-refresh list under the
 * search box and the filters toolbar. Section taps open catalogs through the parent stack.
 */
class PublicationsViewController(args: Bundle?) : BaseViewController(args) {

    lateinit var viewModel: PublicationsHubViewModel

    override val publicationsViewModel: PublicationsHubViewModel
        get() = viewModel

    @JvmField
    var sectionsAdapter: HubItemAdapter? = null

    @JvmField
    var sectionsView: RecyclerView? = null

    @JvmField
    var searchContainer: LinearLayout? = null

    @JvmField
    var appBar: AppBarLayout? = null

    @JvmField
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    /** The running trial dialog, kept so that a later trial action can dispose it. */
    @JvmField
    var pageLoader: TrialDialogController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val application = activity!!.application
        val hubId = if (args.containsKey("hub_id")) args.getInt("hub_id") else null
        // The books child model comes from its own factory and is handed to the hub model.
        val booksViewModel = createViewModel<BookBrowseViewModel>(PublicationsViewModelFactory(application, hubId, application))
        viewModel = createViewModel<PublicationsHubViewModel>(object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PublicationsHubViewModel(application, booksViewModel) as T
        })

        val view = inflater.inflate(R.layout.viewcontroller_publications, container, false)
        val toolbar = view.findViewById<PublicationsToolbar>(R.id.publications_toolbar)
        setToolbar(toolbar)
        appBar = toolbar
        searchContainer = view.findViewById(R.id.search_container)
        searchContainer?.findViewById<View>(R.id.search)?.setOnTouchListener(PageTouchListener(this))

        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply {
            setOnRefreshListener(RefreshListener(this@PublicationsViewController))
        }
        sectionsView = view.findViewById<RecyclerView>(R.id.publications_sections).apply {
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(SearchHidingScrollListener(this@PublicationsViewController))
            addOnLayoutChangeListener(PublicationsWidthListener(this, this@PublicationsViewController))
        }
        contentView = sectionsView

        viewModel.sections.observe(viewLifecycleOwner, PublicationSectionsObserver<Any>(this))
        viewModel.getFilterData().observe(viewLifecycleOwner, ToolbarBindObserver<Any>(this))
        viewModel.scrollToTopEvent.observe(viewLifecycleOwner, ScreenRefreshObserver<Any>(0, this))
        viewModel.isRefreshing.observe(viewLifecycleOwner, ScreenRefreshObserver<Any>(1, this))
        viewModel.shouldRequestPermissionForGiftBanner.observe(viewLifecycleOwner, ScreenRefreshObserver<Any>(3, this))
        setupViews()
        return view
    }

    override fun onDestroyView(view: View) {
        sectionsView?.adapter = null
        sectionsAdapter = null
        sectionsView = null
        searchContainer = null
        appBar = null
        swipeRefreshLayout = null
        pageLoader?.disposables?.clear()
        pageLoader = null
        super.onDestroyView(view)
    }

    /** A category section's tap opens the catalog of its filter. */
    fun openCategory(category: Category, filter: NewspaperFilter) {
        openFilter(filter, null)
    }

    /**
     * Opens the filter the screen was started with, once; the argument is then dropped so a later
     * refresh does not open it again.
     */
    fun loadFilterFromArgs() {
        val filter = args.getParcelable<NewspaperFilter>("filter") ?: return
        args.remove("filter")
        openFilter(filter, null)
    }

    /**
     * True when the location permission was never requested; after a request, whether the system
     * would show its rationale (never before API 23).
     */
    fun shouldShowLocationRationale(): Boolean {
        val activity = activity ?: return false
        if (!wasPermissionAsked(activity.applicationContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return true
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    companion object {
        @JvmStatic
        fun getViewModel(controller: PublicationsViewController): PublicationsHubViewModel = controller.viewModel
    }
}
