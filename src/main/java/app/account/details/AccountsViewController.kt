/*
 * Shows the account screen as a container controller with one or two child routers: a menu router
 * whose root is an AccountsFragment and, when the layout has a fragment_menu view, a content
 * router for the details pane. Choosing a service pushes an AccountDetailsController onto
 * whichever router is active, and change listeners on both routers keep the toolbar and the
 * current selection in step. While attached it subscribes to the billing client and to the service
 * selection stream, and it keeps these subscriptions in one CompositeDisposable that is cleared on
 * detach and on view destruction. refresh asks for confirmation, deauthorizes the service on an io
 * thread, then either closes the screen or reloads the account list.
 */
package app.account.details

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import app.controller.BaseController
import app.dialog.ServiceReachability
import app.di.AppContainer
import app.nav.NavigationBarController
import app.about.ServiceTracker
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AccountsViewController(args: Bundle?) : BaseController(args), ServiceReachability.ServicesConsumer, AccountsFragment.AccountsHost, AccountDetailsController.AccountHost, ControllerChangeHandler.ControllerChangeListener {
    override fun isEmbedded(): Boolean
        = true

    override val title: String?
        get() = getString(R.string.my_account)

    /**
     * Set in onCreateView to true when the layout has no fragment_menu view, so the list and the
     * details share one router; toolbar updates and popping back to the list depend on it.
     */
    private var isSplitLayout = false

    /**
     * The service whose details are on screen; it is cleared on retry and when the single router
     * returns to its root, and it is saved and restored with instance state.
     */
    @JvmField
    var selectedService: Service? = null
    /**
     * Makes sure the SERVICE_ID argument selects a service on the first attach only, not again
     * after each detach and attach.
     */
    private var isFirstAttach = true

    private var toolbar: Toolbar? = null
    @JvmField var menuController: AccountsFragment? = null
    /**
     * Assigned only in onCreateView, so setSelectedService checks isInitialized first; the other
     * methods assume the view already exists.
     */
    lateinit var menuRouter: Router
    /**
     * Null when the layout has only one pane.
     */
    private var contentRouter: Router? = null

    private val disposables = CompositeDisposable()
    private val serviceSource = ServiceTracker()

    override fun getSelectedService(): Service? = selectedService


    /**
     * A service that syncManager cannot find sends control to onRetry. Selecting the same id again
     * changes nothing. For example, with id 5 selected, a call with id 5 is ignored, while a call
     * with id 7 pops the active router to its root and pushes details carrying 7.
     */
    override fun setSelectedService(service: Service?) {
        if (service != null && AppContainer.getInstance().syncManager.findServiceById(service.serviceId) != null) {
            // If this runs before the view is created, the selection is dropped without being
            // recorded.
            if (!::menuRouter.isInitialized) return

            val old = selectedService
            if (old?.serviceId != service.serviceId) {
                selectedService = service

                val activeRouter = activeRouter
                activeRouter.popToRoot()

                val args = Bundle().apply {
                    putLong(SERVICE_ID, service.serviceId)
                }

                activeRouter.pushController(RouterTransaction.with(AccountDetailsController(args).apply {
                    setHasOptionsMenu(true)
                }))
            }
        } else {
            onRetry()
        }
    }

    /**
     * Runs after every transition in either router. In single-router mode a backstack of 1 means
     * only the list is showing, so the selection is cleared and picking the same service again
     * pushes its details anew.
     */
    override fun onChangeCompleted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
        updateToolbar()
        if (isSplitLayout) {
            if (menuRouter.backstackSize == 1) {
                selectedService = null
            }
        }
    }

    /**
     * In single-router mode the details are popped so that the list shows. The selection is then
     * cleared and the accounts are reloaded.
     */
    override fun onRetry() {
        if (this.isFinishing) return

        if (isSplitLayout) {
            menuRouter.popToRoot()
        }

        selectedService = null
        menuController?.refreshAccounts(true)
        menuController?.refreshAccounts(true)
    }

    override fun onChangeStarted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) = Unit

    /**
     * Details go to the content pane when it exists; otherwise they stack on top of the list in
     * the menu router.
     */
    private val activeRouter: Router
        get() = contentRouter ?: menuRouter

    /**
     * Prefers the top of a non-empty content router over the top of the menu router; the hard cast
     * throws if a child is not a BaseController.
     */
    private val topController: BaseController?
        get() {
            contentRouter?.let {
                if (it.backstackSize > 0) {
                    return it.backstack[it.backstackSize - 1].controller as BaseController
                }
            }

            if (menuRouter.backstackSize > 0) {
                return menuRouter.backstack[menuRouter.backstackSize - 1].controller as BaseController
            }

            return null
        }

    /**
     * Acts only in single-router mode: it shows a back arrow once the menu router is deeper than
     * its root, and it uses the top controller's title with my_account as the fallback.
     */
    private fun updateToolbar() {
        if (isSplitLayout) {
            toolbar?.let {
                var icon: Drawable? = null
                if (menuRouter.backstackSize > 1) {
                    icon = it.resources.getDrawable(R.drawable.ic_arrow_back_white_24dp, it.context.theme)
                }
                it.navigationIcon = icon
            }

            var title = topController?.title
            val contentRouter = contentRouter

            if (title == null || (!isSplitLayout && contentRouter != null && contentRouter.backstackSize == 1)) {
                title = getString(R.string.my_account)
            }

            toolbar?.title = title
        }
    }

    /**
     * Posts the list refresh to the UI thread; nothing is posted when no activity is attached.
     */
    override fun accept(services: Any?) {
        if (this.isFinishing) return
        activity?.runOnUiThread(AccountsRefreshTask(this))

    }

    /**
     * Opens sign-in on the active router. The hideToolbar flag comes from
     * need_show_toolbar_in_modal, and when the child view already exists its toolbar visibility is
     * applied at once, since the view was inflated before the flag was written.
     */
    override fun onServiceSelected(service: Service) {
        val controller = pageController.showSignIn(activeRouter, null)
        val isWithToolbar = controller.activity?.resources?.getBoolean(R.bool.need_show_toolbar_in_modal) == true
        controller.args.putBoolean("hideToolbar", !isWithToolbar)

        controller.view?.run {
            findViewById<Toolbar>(R.id.toolbar)?.let {
                it.isVisible = !controller.args.getBoolean("hideToolbar", false)
            }
        }

    }

    /**
     * Same flag handling as in onServiceSelected, except that the pushed controller refreshes its
     * own toolbar.
     */
    override fun onServiceRemoved(service: Service) {
        val controller = pageController.pushServiceController(activeRouter, service.serviceId)
        val isWithToolbar = controller.activity?.resources?.getBoolean(R.bool.need_show_toolbar_in_modal) == true
        controller.args.putBoolean("hideToolbar", !isWithToolbar)
        controller.updateToolbar()
    }


    /**
     * Forwards the result to the visible child, because child controllers do not receive it from
     * the activity themselves.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        topController?.onActivityResult(requestCode, resultCode, data)
        val documentStore = AppContainer.getInstance().documentStore
        // Results of these two requests change the stored documents
        if (requestCode == 22001 || requestCode == 22002) {
            documentStore.scheduleRefresh()
        }

        disposables.add(AppContainer.getInstance().notificationHub.handleActivityResult(requestCode, resultCode, data))
    }

    /**
     * The billing and selection subscriptions are added on every attach, because onDetach clears
     * them.
     */
    override fun onAttach(view: View) {
        navController.setActiveButton(this, NavigationBarController.NavigationButtonType.ACCOUNTS)
        AppContainer.getInstance().preferencesStore.logActivityPaused(activity!!)

        disposables.add(AppContainer.getInstance().billingClient.subscribe(this))
        AppContainer.getInstance().billingClient.requestReachability()

        if (isFirstAttach) {
            isFirstAttach = false
            // The -1L default is never used, because containsKey is checked first; an id that
            // syncManager does not know is skipped.
            if (args.containsKey(SERVICE_ID)) {
                AppContainer.getInstance().syncManager.findServiceById(args.getLong(SERVICE_ID, -1L))?.let {
                    setSelectedService(it)
                }
            }
        }

        disposables.add(
                serviceSource.serviceSelectedStream
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ServiceConsumer(this))
        )
    }

    /**
     * Picks the router arrangement from the inflated layout, and then either reuses an
     * AccountsFragment that is already at the root of a restored backstack or creates one with
     * singlePanel set to isLargePhone.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.accounts, container, false)

        toolbar = view.findViewById<Toolbar?>(R.id.toolbar)?.apply {
            setTitle(R.string.my_account)
            setNavigationOnClickListener(MenuRouterClickListener(this@AccountsViewController))
        }

        val isLargePhone = view.findViewById<View?>(R.id.fragment_menu) == null
        isSplitLayout = isLargePhone

        if (isLargePhone) {
            menuRouter = getChildRouter(view.findViewById(R.id.fragment_container))
        } else {
            menuRouter = getChildRouter(view.findViewById(R.id.fragment_menu))
            contentRouter = getChildRouter(view.findViewById(R.id.fragment_container))
        }

        // After a configuration change the child router keeps its backstack, so the existing root
        // is reused rather than a second one being pushed.
        if(menuRouter.backstackSize > 0) {
            menuController = menuRouter.backstack[0].controller as? AccountsFragment
        }

        if (menuController == null) {
            val controller = AccountsFragment().apply {
                this.singlePanel = isLargePhone
            }
            menuController = controller
            menuRouter.setRoot(RouterTransaction.with(controller))
        }

        updateToolbar()

        // The listeners are removed in onDestroyView; without that, a recreated view would
        // register them twice.
        menuRouter.addChangeListener(this)

        contentRouter?.let {
            it.addChangeListener(this)
        }

        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        toolbar = null

        // clear disposes the current subscriptions but, unlike dispose, leaves the container
        // usable for the next attach.
        disposables.clear()
        menuRouter.removeChangeListener(this)
        contentRouter?.removeChangeListener(this)

    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        disposables.clear()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.containsKey(SELECTED_SERVICE)) {
            selectedService = savedInstanceState.getParcelable(SELECTED_SERVICE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        selectedService?.let {
            outState.putParcelable(SELECTED_SERVICE, it)
        }
    }

    /**
     * Only acts when a service is selected and an activity is attached. The title is
     * reset_activation for device accounts and sign_out for the rest, and the message is the
     * service name.
     */
    override fun refresh() {
        val hostActivity = activity
        val service = selectedService
        if (service != null && hostActivity != null) {
            val resId = if (service.isDeviceAccount) R.string.reset_activation else R.string.sign_out
            val builder = AlertDialog.Builder(hostActivity, R.style.Theme_Pressreader_Info_Dialog_Alert)
            builder.setTitle(getString(resId))
            builder.setMessage(service.displayName)
            builder.setPositiveButton(R.string.btn_yes) { dialog, _ ->
                if (this.isFinishing) return@setPositiveButton
                dialog.dismiss()
                val progress = ProgressDialog.show(hostActivity, "", AppContainer.getInstance().appContext.getText(R.string.dlg_processing))
                disposables.add(Completable.fromAction {
                    try {
                        // Passes the negation of enabled as the second argument. If no reachable
                        // service remains afterwards, a default device is registered.
                        AppContainer.getInstance().downloadManager.deauthorize(service, !service.enabled)
                        if (AppContainer.getInstance().syncManager.getReachableService() == null) {
                            AppContainer.getInstance().downloadManager.registerDefaultDevice()
                        }
                    } catch (e: Exception) {
                        // Exceptions are printed and swallowed, so the completion below still runs
                        // and dismisses the progress dialog.
                        e.printStackTrace()
                    }
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            if (this.isFinishing) return@subscribe
                            if (progress.isShowing) {
                                progress.dismiss()
                            }
                            // With no services left the screen closes; otherwise the list is
                            // reloaded.
                            if (AppContainer.getInstance().syncManager.allServices.isEmpty()) {
                                selectedService = null
                                pageController.close(router)
                            } else {
                                onRetry()
                            }
                        })
            }
            builder.setNegativeButton(R.string.btn_no) { dialog, _ ->
                if (this.isFinishing) return@setNegativeButton
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /**
     * Keys for the constructor arguments and for the saved instance state.
     */
    companion object {
        private const val SERVICE_ID = "service_id"
        private const val SELECTED_SERVICE = "selectedService"
    }
}
