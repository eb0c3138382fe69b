/*
 * Hosts a child router whose root is a PublicationsViewController, and marks either the home or
 * the local-store navigation button as active. onCreateView creates the ServiceStatus view model,
 * connects its event and loading streams to observers, sets up the child router and triggers a
 * refresh. While the view exists, a listener on the main router pops every SearchController off
 * the child stack whenever a change ends on this controller. Filter clicks from the hub are
 * forwarded to page navigation on the child router or the dialog router.
 */
package app.publications.hub

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.controller.BaseController
import app.di.AppContainer
import app.nav.NavigationBarController
import app.catalog.search.ServiceStatusContract
import app.catalog.search.ServiceStatusViewModel
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.elpaisandroid.R

open class StackController(arguments: Bundle?) : BaseController(arguments), BaseViewController.FilterListener {

    /**
     * Builds from an empty argument set.
     */
    constructor() : this(null as Bundle?)

    /**
     * Takes the intent's extras, or null when there is no intent.
     */
    constructor(intent: Intent?) : this(intent?.extras)

    /**
     * The value stored under the IS_HOME key counts when present; otherwise home means not in
     * local-store mode.
     */
    private val isHome : Boolean = if (args.containsKey("IS_HOME")) args.getBoolean("IS_HOME") else !AppContainer.getInstance().getSessionManager().isLocalStoreMode()
    /**
     * Assigned in onCreateView; backstackHandler and the filter callbacks read it, so they need
     * the view to have been created first.
     */
    lateinit var stackRouter: Router
    /**
     * onRequestPermissionsResult reads this, so it must be set first. It is set only when a new
     * hub is created or when the restored root controller is a PublicationsViewController.
     */
    private lateinit var hubController: PublicationsViewController
    lateinit var viewModel: ServiceStatusContract

    override fun onAttach(view: View) {
        super.onAttach(view)

        if (isHome) {
            this.navController.setActiveButton(this, NavigationBarController.NavigationButtonType.HOME)
        } else {
            this.navController.setActiveButton(this, NavigationBarController.NavigationButtonType.LOCAL_STORE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {

        // Requires the controller to be attached to an activity.
        val factory = ViewModelProvider.AndroidViewModelFactory(activity!!.application)
        viewModel = ViewModelProvider(this.viewModelStore, factory).get(ServiceStatusViewModel::class.java)
        viewModel.events.observe(this, StackRouterObserver<Any>(this))
        viewModel.loading.observe(this, HubLoadingObserver<Any>(this))

        val view = inflater.inflate(R.layout.local_store_hub, container, false) as ViewGroup
        val childRouter = getChildRouter(view.findViewById(R.id.controllers_container) as ViewGroup)

        this.stackRouter = childRouter
        childRouter.addChangeListener(EmptyControllerChangeHandler())
        // A restored child router already has a root, so the existing hub is reused from the first
        // backstack entry instead of being created again.
        if (!stackRouter.hasRootController()) {
            // The resolved mode, including the default derived from the session, is written back
            // so that the hub reads the same value.
            args.putBoolean("IS_HOME", isHome)
            hubController = PublicationsViewController(args)
            hubController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)

            stackRouter.setRoot(RouterTransaction.with(hubController))
        } else {
            (stackRouter.backstack.first().controller as? PublicationsViewController)?.let { hubController = it }
        }

        // Registered once per view and removed in onDestroyView, which keeps adding and removing
        // the listener paired.
        mainRouter?.addChangeListener(backstackHandler)
        viewModel.refresh()
        return view
    }

    override fun onFilterClick(filter: NewspaperFilter, view: View) {
        val guid = filter.cid
        // A filter with a cid opens that issue through the dialog router. Otherwise a catalog
        // filter opens on the stack router.
        if (guid != null) {
            pageController.openIssueOnDate(dialogRouter, filter.cid, null)
        } else {
            // In this branch cid is null, so hasFilters depends only on the two lists. The last
            // argument is its negation.
            val hasFilters = filter.cid != null || !filter.cidList.isEmpty() || !filter.featuredByHotSpotCidList.isEmpty()
            pageController.openCatalogFilter(stackRouter, filter, hasFilters, !hasFilters)
        }
    }

    override fun onDestroyView(view: View) {
        mainRouter?.removeChangeListener(backstackHandler)
        super.onDestroyView(view)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        hubController.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onFilterLongClick(filter: NewspaperFilter, view: View) {
        // Unlike onFilterClick, this check ignores featuredByHotSpotCidList.
        val hasFilters = filter.cid != null || !filter.cidList.isEmpty()
        pageController.openFilteredPage(stackRouter, false, filter, !hasFilters)
    }

    /**
     *       Custom stack router handling. Pops search controllers off the stack router when a change targets this controller
     **/
    private val backstackHandler = object : ControllerChangeHandler.ControllerChangeListener {
        override fun onChangeCompleted(fr: Controller?, to: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
            // Ignores any change that does not end on this controller.
            if (to != this@StackController) {
                return
            }

            val backstack = stackRouter.backstack
            // Search entries are counted first. The loop then pops from the top, including
            // non-search controllers above them, until that many have gone. With [Hub, Search,
            // Detail, Search], the count is 2 and the pops remove Search, Detail and Search,
            // leaving [Hub].
            val searchEntries = backstack.count { it.controller is SearchController }
            // pop until all search controllers are removed from the back stack
            var removals: Int = 0
            while (removals < searchEntries) {
                val lastElement = stackRouter.backstack.last();
                if (lastElement.controller is SearchController) {
                    removals += 1
                }
                // If a pop fails, the stack trace is printed and the loop stops.
                try {
                    stackRouter.popCurrentController()
                } catch(e : Exception) {
                    e.printStackTrace()
                    break;
                }
            }
        }

        override fun onChangeStarted(fr: Controller?, to: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {}
    }
}
