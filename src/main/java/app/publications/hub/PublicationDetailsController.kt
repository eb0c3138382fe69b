/*
 * Shows one publication's details screen, or the home screen when the IS_HOME argument is set, and
 * keeps it in step with the view model's live data. onCreateView binds the views, creates the view
 * model and registers observers; most of them call updateContent, which rebuilds the pager adapter
 * and tabs from the latest issues. Picking a date from the calendar popup goes to navigateToDate,
 * which either scrolls the inline date picker or opens the issue through openNewspaper. View
 * references are dropped in onDestroyView, while the connectivity subscription lives until
 * onDestroy.
 */
package app.publications.hub

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.text.parseAsHtml
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.WebViewerLayout
import app.catalog.search.NewspaperListViewModel
import app.catalog.search.PublicationDetailsViewModel
import app.catalog.search.ArgsViewModelFactory
import app.controller.BaseController
import app.di.AppContainer
import app.dialog.Resource
import app.hub.adapters.HubPagerAdapter
import app.article.share.CatalogHelpers
import app.issue.opener.IssueOpener.OpenOptions
import app.nav.NavigationBarController
import app.nav.ResultHandler as ConductorActivity
import app.view.util.AppUtils as NetworkUtils
import app.view.util.AppUtils
import app.ui.menu.MenuItem2
import app.ui.misc.ContextMenuPopup
import app.publications.calendar.CalendarPopup
import unnamed.SubscribeClickListener
import app.extensions.ViewExtensions as ViewAppUtils
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

/**
 * With no arguments, the default bundle sets IS_HOME to true, so the no-argument constructor
 * always builds the home variant.
 */
class PublicationDetailsController @JvmOverloads constructor(
    arguments: Bundle? = Bundle().apply { putBoolean("IS_HOME", true) },
) : BaseController(arguments) {

    // A null intent gives null arguments, so isHomeMode ends up false.
    constructor(intent: Intent?) : this(intent?.extras)

    companion object {
        /** The controller's view model; throws while onCreateView has not set it yet. */
        @JvmStatic
        fun requireViewModel(controller: PublicationDetailsController): NewspaperListViewModel = controller.viewModel

        /** Entry points for the controller's Java listeners. */
        @JvmStatic
        fun updateContent(controller: PublicationDetailsController) = controller.updateContent()

        @JvmStatic
        fun updateSubscribeVisibility(controller: PublicationDetailsController) = controller.updateSubscribeVisibility()

        @JvmStatic
        fun showOverflowMenu(controller: PublicationDetailsController, anchor: View) = controller.showOverflowMenu(anchor)
    }

    // Set in onCreateView before any observer is registered, because every observer callback reads
    // it.
    lateinit var viewModel: NewspaperListViewModel

    var viewPager: ViewPager? = null
    private var appBar: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    private var tabLayout: TabLayout? = null
    @JvmField var mastheadText: TextView? = null
    @JvmField var followButton: MaterialButton? = null
    private var toolbarExtender: View? = null
    private var subscribeButton: View? = null
    @JvmField var subscribeContainer: View? = null
    private var noInternetView: View? = null
    private var loadingStatusView: LoadingStatusView? = null
    @JvmField var webViewer: WebViewerLayout? = null
    // Distance subtracted from the app bar's scroll range before the toolbar title is cleared; it
    // stays 0 in home mode.
    @JvmField var mastheadOffset = 0f
    @JvmField var moreButton: ImageButton? = null
    private var calendarButton: ImageButton? = null
    @JvmField var contentSource: ContextMenuPopup? = null
    // Supplies the inline date picker setting, the extended toolbar flag and the favourite feature
    // flag.
    private val serviceLocator = AppContainer.getInstance().sessionManager
    // True only when arguments exist and carry IS_HOME set to true.
    private var isHomeMode = arguments != null && arguments.getBoolean("IS_HOME")
    private val useMoreButton = true
    // Rebuilt on each onCreateView with a single read-by-date item.
    @JvmField var actionItems = arrayListOf<MenuItem2>()
    // Holds the connectivity subscription and is disposed only in onDestroy, so it outlasts view
    // recreation.
    private val subscriptions = CompositeDisposable()

    private fun showOverflowMenu(anchor: View) {
        // The popup reports a picked date through navigateToDate.
        CalendarPopup(
            anchor.context,
            router,
            ::navigateToDate,
        ).apply {
            showAsDropDown(anchor)
            // Binding happens after the popup is shown, and only when the view model already has
            // an issue list.
            viewModel.getIssueList()?.let { bind(it) }
        }
    }

    private fun updateContent() {
        // Observers can fire after the view is gone, and the steps below touch view fields.
        if (view == null) return
        if (viewModel.latestIssuesLive.value is Resource.Empty) return
        val issues = viewModel.latestIssuesLive.value?.value

        val featuredPublication = issues?.map { HubItem.Newspaper(it, false) } ?: listOf()

        // Trials are shown only when online stories are enabled and the error message resource
        // holds a non-empty value.
        val showEditionTrials = viewModel.isShowOnlineStories() && viewModel.errorMessageState.value
            ?.value.isNullOrEmpty().not()

        // A fresh adapter is built on each call that has issues, so pages always reflect the
        // current related and similar lists.
        if (!issues.isNullOrEmpty()) {

            HubPagerAdapter(
                activity as ConductorActivity,
                viewLifecycleOwner,
                viewModel,
                showEditionTrials,
                !viewModel.relatedNewspapers.value.isNullOrEmpty(),
                !viewModel.similarNewspapers.value.isNullOrEmpty(),
            ).let { adapter ->
                viewPager?.adapter = adapter

                tabLayout?.apply {
                    // Tabs are only useful with two or more pages; with one page the strip is
                    // hidden.
                    val toShow = adapter.count > 1
                    // When hidden tabs become needed, they fade in over 300 ms instead of
                    // appearing at once.
                    if (visibility == View.GONE && toShow) {
                        alpha = 0f
                        animate().alpha(1f).setDuration(300).setListener(null)
                        visibility = View.VISIBLE
                    } else {
                        visibility = if (toShow) View.VISIBLE else View.GONE
                    }
                    setupWithViewPager(viewPager)
                }

                adapter.setNewspapers(featuredPublication)

                // The order date is used only when it is before the current issue's date. For
                // example, an order date two days earlier than the shown issue navigates back to
                // that date, while a later or missing date does nothing.
                viewModel.orderDate
                    ?.takeIf { date -> viewModel.currentNewspaper.value?.issueDate?.let(date::before) == true }
                    ?.let(::navigateToDate)
            }

            viewPager?.addOnPageChangeListener(
                object : ViewPager.SimpleOnPageChangeListener() {
                    // Lets the adapter update item visibility for the page that just became
                    // selected.
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        (viewPager?.adapter as? HubPagerAdapter)?.handleItemVisibility(position)
                    }
                },
            )
        }

        val data = viewModel.latestIssuesLive.value
        // A successful load with an empty list is reported as nothing found rather than passed to
        // the generic status binding.
        if (data is Resource.Success && data.value.isEmpty()) {
            loadingStatusView?.showMessage(getString(R.string.local_store_nothing_found))
        } else {
            viewModel.latestIssuesLive.value?.let { AppUtils.bindLoadingStatus(it, loadingStatusView) }

            when {
                // useMoreButton is fixed to true, so the more button is the one that gets wired
                // and shown.
                useMoreButton -> moreButton?.apply {
                    setOnClickListener {
                        showOverflowMenu(this)
                    }
                    visibility = View.VISIBLE
                }
                else -> calendarButton?.apply {
                    setOnClickListener {
                        showOverflowMenu(it)
                    }
                    visibility = View.VISIBLE
                }
            }
        }
    }

    private fun updateSubscribeVisibility() {
        // Returns when the view has been destroyed.
        val canSubscribe = subscribeContainer ?: return
        // The subscribe button shows only when subscribing is possible and enabled, and never in
        // home mode.
        val toShow = viewModel.canSubscribe() && viewModel.isSubscribeButtonEnabled() && !isHomeMode
        ViewAppUtils.setVisible(canSubscribe, toShow)
    }

    fun navigateToDate(date: Date) {
        val newspaperInfo = NewspaperInfo()
        newspaperInfo.title = viewModel.cid
        newspaperInfo.date = date
        // With the inline picker, the date is scrolled to inside the current pager adapter.
        // Otherwise the issue opens at once, because openOnReady is true.
        if (serviceLocator.publicationDetails.inlineDatePicker) {
            (viewPager?.adapter as? HubPagerAdapter)?.detailsView?.scrollToDate(date)
        } else {
            openNewspaper(newspaperInfo, true, false, false)
        }
    }

    // The no-internet view is the opposite of the pager and loading status: connected shows the
    // content, and disconnected shows only the error view.
    fun setConnectionState(isConnected: Boolean) {
        noInternetView?.apply {
            visibility = if (isConnected) View.GONE else View.VISIBLE
        }
        viewPager?.apply {
            visibility = if (isConnected) View.VISIBLE else View.GONE
        }
        loadingStatusView?.apply {
            visibility = if (isConnected) View.VISIBLE else View.GONE
        }
    }

    fun openNewspaper(
        newspaperInfo: NewspaperInfo,
        openOnReady: Boolean,
        isLongPaymentFlow: Boolean,
        isSkipDownload: Boolean,
    ) {
        // When a current issue exists, its cid replaces the title the caller set. The folder is
        // taken from the selected service's name, or from the issue's service when no service is
        // selected.
        viewModel.currentNewspaper.value?.let { issue ->
            viewModel.selectedService.value.let { service ->
                newspaperInfo.folder = service?.name ?: issue.getServiceName()
                newspaperInfo.title = issue.cid
            }
        }
        CatalogHelpers.openOrFetchIssue(
            activityAsBase,
            OpenOptions(newspaperInfo).apply {
                isCheckedOne = openOnReady
                // The long payment flow both checks the purchase and forces a refresh.
                checkPurchase = isLongPaymentFlow
                forceRefresh = isLongPaymentFlow
            },
            null,
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the collection request code is handled here; other results only reach the
        // superclass.
        if (requestCode == 51001) {
            val verifyNewspaperCid = data?.getStringExtra("COLLECTIONS_CID")
            val selectedCollection = data?.getParcelableExtra<Collection>(
                "SELECTED_COLLECTION",
            )
            val selectedCollectionProfileId = data?.getStringExtra(
                "SELECTED_COLLECTION_PROFILE_ID",
            )
            // Both the collection and its profile id must be present. A missing cid is passed on
            // as an empty string, and any open dialogs are dismissed before the collection opens.
            if (selectedCollection != null && selectedCollectionProfileId != null) {
                dialogRouter?.also(AppUtils::dismissAll)
                AppContainer.getInstance().hostConfig.openIssueCollection(
                    dialogRouter!!,
                    verifyNewspaperCid.orEmpty(),
                    selectedCollection,
                    selectedCollectionProfileId,
                )
            }
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Only the home variant marks the HOME button as active in the navigation bar.
        if (isHomeMode) {
            AppContainer.getInstance().navigationBarController.setActiveButton(this, NavigationBarController.NavigationButtonType.HOME)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?,
    ): View {
        if (!isHomeMode) {
            // A missing resources object leaves the offset at 0, which is the same value home mode
            // uses.
            mastheadOffset = resources?.getDimension(
                R.dimen.publication_details_masthead_toolbar_offset,
            ) ?: 0f
        }
        val view = inflater.inflate(
            R.layout.viewcontroller_publication_details,
            container,
            false,
        )
        appBar = view.findViewById(R.id.publication_details_appbar)
        toolbar = view.findViewById(R.id.publication_details_toolbar)
        val collapsingToolbarLayout =
            view.findViewById<CollapsingToolbarLayout>(
                R.id.publication_details_collapsing_toolbar_layout,
            )
        viewPager = view.findViewById(R.id.publication_details_viewpager)
        mastheadText = view.findViewById(R.id.publication_details_masthead)
        followButton = view.findViewById(R.id.follow_button)
        toolbarExtender = view.findViewById(R.id.toolbar_extender)
        subscribeButton = view.findViewById(R.id.subscribe_to_read_button)
        subscribeContainer = view.findViewById(R.id.subscribe_to_read_button_container)
        calendarButton = view.findViewById(R.id.publication_details_toolbar_calendar)
        moreButton = view.findViewById(R.id.publication_details_toolbar_more)
        noInternetView = view.findViewById(R.id.error_no_internet_connection)
        loadingStatusView = view.findViewById(R.id.publication_details_loading_status_view)
        webViewer = view.findViewById(R.id.webview)
        tabLayout = view.findViewById(R.id.publication_details_tab_layout)

        appBar?.addOnOffsetChangedListener(ToolbarOffsetListener())

        // Home mode has no back arrow and gets no back, follow or subscribe click handlers.
        if (isHomeMode) {
            toolbar?.navigationIcon = null
        } else {
            toolbar?.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            followButton?.setOnClickListener {
                viewModel.showPlaceholder()
            }
            subscribeButton?.setOnClickListener {
                SubscribeClickListener(2, this@PublicationDetailsController).onClick(it)
            }
        }

        actionItems.apply {
            // Clearing first keeps repeated view creation from stacking duplicate date items.
            clear()
            add(
                MenuItem2(
                    0,
                    R.drawable.ic_date_range_black_24dp,
                    activity?.getString(R.string.read_newspaper_by_date),
                    null,
                    false,
                    { view, _, _ -> showOverflowMenu(view) },
                ),
            )
        }

        val factory = ArgsViewModelFactory(activity!!.application, args, router)
        // ViewModelProvider returns the instance already held in this controller's store, so the
        // view model and its data survive view recreation.
        viewModel = ViewModelProvider(viewModelStore, factory).get(PublicationDetailsViewModel::class.java)
        // Loading changes, new issues and error messages all refresh the content the same way.
        viewModel.isLoading().observe(viewLifecycleOwner) {
            updateContent()
        }
        viewModel.currentNewspaper.observe(viewLifecycleOwner) {
            mastheadText?.text = it?.title
        }
        viewModel.latestIssuesLive.observe(viewLifecycleOwner) {
            updateContent()
        }
        viewModel.errorMessageState.observe(viewLifecycleOwner) {
            updateContent()
        }
        if (!isHomeMode) {
            serviceLocator.apply {
                val hasNavigationEvent = appearance.extendedToolbar
                val isFollowEnabled = featureFlags.isFavouriteEnabled
                // With the extended toolbar, the extender is shown and the subscribe and follow
                // observers are not registered.
                when {
                    hasNavigationEvent -> toolbarExtender?.isVisible = true
                    else -> {
                        viewModel.isLoadingMore().observe(viewLifecycleOwner) {
                            updateSubscribeVisibility()
                        }
                        viewModel.favoriteStatusLive.observe(viewLifecycleOwner) {
                            followButton?.apply {
                                // The follow button shows only when favourites are enabled; its
                                // label follows the favourite status, and null counts as not
                                // following.
                                visibility = if (isFollowEnabled) View.VISIBLE else View.GONE
                                setText(
                                    if (it?.isFavorite == true) R.string.following else R.string.follow,
                                )
                            }
                        }
                    }
                }
            }
        }
        viewModel.queryText.observe(viewLifecycleOwner) {
            // Any non-null query text value is treated as a failed lookup and shown as an alert.
            if (it != null) {
                activity?.let { context ->
                    AlertDialog.Builder(context)
                        .setMessage(R.string.sorry_cannot_retrieve_publication)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                }
            }
        }

        // This second isLoading observer updates the subscribe button, while the first one
        // refreshes the content.
        viewModel.isLoading().observe(viewLifecycleOwner) {
            updateSubscribeVisibility()
        }

        viewModel.meteringEvents.observe(viewLifecycleOwner) { data ->
            if (!data.isNullOrEmpty()) {
                // Without any Freemium event, the trial template is filled with the publication
                // title and the domain of the first auto-start event, which may be null. Any
                // Freemium event selects the network access message instead. The HTML is reduced
                // to plain text for the dialog.
                val body = if (data.none { it.category == "Freemium" }) {
                    String.format(
                        getStringNotNull(R.string.autoopen_got_trial_message_template),
                        viewModel.currentNewspaper.value?.title,
                        data.firstOrNull { it.isAutoStart }?.domain,
                    )
                } else {
                    getStringNotNull(R.string.autoopen_got_network_access_message_template)
                }.parseAsHtml().toString()

                activity?.let { context ->
                    AlertDialog.Builder(context)
                        .setTitle(R.string.autoopen_got_network_access_title)
                        .setMessage(body)
                        .show()
                }
            }
        }

        subscriptions.add(
            NetworkUtils.observeConnectivity {
                setConnectionState(it)
            },
        )

        // Applies the current connection state right away, without waiting for the observer to
        // report.
        setConnectionState(
            NetworkUtils.isNetworkConnected(),
        )

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.dispose()
    }

    // The controller outlives its view, so references are cleared here to keep the destroyed
    // hierarchy from being held.
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        viewPager = null
        appBar = null
        toolbar = null
        tabLayout = null
        mastheadText = null
        followButton = null
        toolbarExtender = null
        subscribeButton = null
        subscribeContainer = null
        calendarButton = null
        moreButton = null
        noInternetView = null
        loadingStatusView = null
    }

    // Shows the newspaper title in the toolbar while the header is mostly expanded, and clears it
    // once scrolled past the threshold.
    private inner class ToolbarOffsetListener : AppBarLayout.OnOffsetChangedListener {

        private var isVisible = false

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            val headerHeight = appBarLayout.totalScrollRange
            // With a scroll range of 200 and an offset of 56, the threshold is 144. A vertical
            // offset of -100 gives 100 < 144, so the title is shown, while -150 gives 150 < 144,
            // which is false, so the title is cleared.
            val newVisibility = -verticalOffset < headerHeight - mastheadOffset
            // The title changes only when the state flips, not on every offset event.
            if (isVisible != newVisibility) {
                isVisible = newVisibility
                toolbar?.title = when {
                    !isVisible -> null
                    else -> viewModel.currentNewspaper.value?.title
                }
            }
        }
    }
}
