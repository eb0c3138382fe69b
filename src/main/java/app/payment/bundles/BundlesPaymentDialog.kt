/*
 * Dialog controller that offers bundle purchase options. onCreateView first builds and configures
 * PaymentViewModel through the app component's factory, then creates BundlesViewModel around it,
 * so the payment model must exist before the bundles factory runs. The view's buttons call dismiss
 * and refresh on the bundles model, and its title, items, loading, restore state and action
 * streams are observed with handler objects that receive this dialog. Activity results are passed
 * on to the bundles model, and view references are dropped in onDestroyView.
 */
package app.payment.bundles

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.controller.BaseController
import app.controller.PositionSelectionListener
import app.payment.PaymentViewModel
import app.payment.PurchaseFlow
import app.bundles.purchase.BundlesContract
import app.bundles.purchase.BundlesViewModel
import app.issue.opener.IssueOpener
import app.startup.AppInitializer
import app.startup.DaggerAppComponent
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import kotlin.jvm.internal.Ref

/**
 * Bundles Payment Dialog
 */
class BundlesPaymentDialog(args: Bundle) : BaseController(args), PositionSelectionListener {
    /**
     * Throws IllegalStateException while viewModel is still null, that is, before onCreateView.
     */
    private val model: BundlesContract
        get() = checkNotNull(viewModel)

    @JvmField var viewModel: BundlesContract? = null
    @JvmField var paymentViewModel: PaymentViewModel? = null
    private var viewModelFactory: ViewModelProvider.Factory? = null

    @JvmField var appRouter: IssueOpener? = null

    @JvmField var optionsList: RecyclerView? = null
    @JvmField var loadingStatusView: LoadingStatusView? = null
    @JvmField var signInText: TextView? = null

    /**
     * Width is the dialog_width dimension in pixels and height wraps content; when no view exists
     * yet, outSize is left as it is.
     */
    override fun onPositionSelected(maxHeight: Int, outSize: Point) {
        val view = view
        if (view != null) {
            outSize.x = view.resources.getDimensionPixelOffset(R.dimen.dialog_width)
            outSize.y = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwarded after the base handling; does nothing while no view model exists.
        viewModel?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val applicationContext = activity?.application!!
        AppInitializer.instance?.appComponent?.let {
            // viewModelFactory stays null if the initializer or its component is missing, and then
            // checkNotNull below throws.
            viewModelFactory = (it as DaggerAppComponent).viewModelFactoryProvider.get()
        }

        paymentViewModel = ViewModelProvider(viewModelStore, checkNotNull(viewModelFactory)).get(PaymentViewModel::class.java)
        // start(args) runs before the flags below are set on the same instance.
        checkNotNull(paymentViewModel).start(args)
        checkNotNull(paymentViewModel).apply {
            shouldLoadProducts = false
            shouldLoadPlans = true
            bundlesEnabled = true
            shouldShowConfirmation = true
            // the stage this screen shows, which the loaded plans are checked against
            expectedContentType = PurchaseFlow.FlowStage.PaymentOptions
        }

        // The factory ignores modelClass and always builds BundlesViewModel around this dialog's
        // payment model; ViewModelProvider calls it only when the store has no instance yet.
        viewModel = ViewModelProvider(viewModelStore, object : ViewModelProvider.AndroidViewModelFactory(applicationContext) {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return BundlesViewModel(applicationContext, args, checkNotNull(paymentViewModel)) as T
            }
        }).get(BundlesViewModel::class.java)

        val view = inflater.inflate(R.layout.bundles_payment_options, container, false)

        signInText = view.findViewById(R.id.oem_bundles_payment_options_sign_in)
        loadingStatusView = view.findViewById(R.id.oem_bundles_payment_options_loading_status_view)

        // Uses a vertical, non-reversed linear layout; stays null if the layout has no list with
        // this id.
        optionsList = view.findViewById<RecyclerView>(R.id.oem_bundles_payment_options_list)?.apply {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        }

        view.findViewById<View>(R.id.oem_bundles_payment_options_close).setOnClickListener { router.popCurrentController() }
        signInText?.setOnClickListener { model.dismiss() }
        // The loading view's button retries loading through refresh.
        loadingStatusView?.getButton()?.setOnClickListener { model.refresh() }

        // The observers are bound to viewLifecycleOwner, so they stop receiving updates once the
        // view is destroyed.
        model.getTitle().observe(viewLifecycleOwner, SearchQueryObserver<Any>(this))
        model.getItems().observe(viewLifecycleOwner, AccountStatusObserver<Any>(this))
        model.observeLoading().observe(viewLifecycleOwner, SubtitleVisibilityObserver<Any>(this))

        // Holds the last observed purchase state between updates
        val lastPurchaseState = Ref.ObjectRef<Any?>()
        // A new ref is made on each view creation, so a recreated view starts from null.
        lastPurchaseState.element = null
        checkNotNull(paymentViewModel).restoreState.observe(viewLifecycleOwner, PurchaseStateObserver<Any>(this, lastPurchaseState))
        model.observeActions().observe(viewLifecycleOwner, PurchaseEventHandler<Any>(this))

        return view
    }

    /**
     * Clears the view references after the base teardown.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        optionsList = null
        loadingStatusView = null
    }

    companion object {
        /**
         * The dialog's view model for the option handlers; throws while no view has been created.
         */
        @JvmStatic
        fun requireViewModel(dialog: BundlesPaymentDialog): BundlesContract = dialog.model
    }
}
