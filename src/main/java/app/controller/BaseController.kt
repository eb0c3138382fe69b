/*
 * Serves as a shared base for Conductor controllers, adding result passing, dialogs, keyboard
 * control and per-controller view models. A result is set by finish, which records the code and
 * intent and pops the controller. onDestroy later posts that result to the host activity, but only
 * when the arguments carry a requestForResult code other than -1. finishWithTargetController first
 * offers the result to a chosen target controller, whose instance id survives state saving. One
 * progress dialog is tracked at a time, the ViewModelStore is cleared on destroy, and the
 * disposables in subscription are cleared when the view is destroyed.
 */
package app.controller

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.gallery.BaseReaderActivity
import app.di.AppContainer
import app.nav.NavigationBarController
import app.nav.Navigator
import app.nav.ResultHandler
import com.evsanor.elpaisandroid.R

abstract class BaseController(arguments: Bundle?) : com.bluelinelabs.conductor.archlifecycle.LifecycleController(arguments) {
    private var progressDialog: Dialog? = null
    /**
     * Set by finish and read in onDestroy. If the controller is popped some other way, these stay
     * at no intent and code 0, the value of Activity.RESULT_CANCELED.
     */
    private var resultIntent: Intent? = null
    private var resultCode: Int = 0

    val viewLifecycleOwner: LifecycleOwnerAdapter<BaseController> by lazy {
        LifecycleOwnerAdapter(this)
    }
    open fun getCurrentController(): BaseController? = this

    constructor() : this(null)

    val activityAsBase: BaseReaderActivity?
        get() = activity as BaseReaderActivity?

    val activityAsMain: ResultHandler?
        get() = activity as ResultHandler?

    val subscription = io.reactivex.disposables.CompositeDisposable()

    val viewModelStore = ViewModelStore()

    /**
     * A value of -1 means onDestroy delivers no result to the host activity.
     */
    val requestCode
        get() = args.getInt("requestForResult", -1)

    open val title: String?
        get() = null

    /**
     * Shows the keyboard only when show is true and a focused view is given. Any other case hides
     * it using this controller's view window token, and nothing happens once the view or its
     * context is gone.
     */
    fun showKeyboard(show: Boolean, focusedView: View? = null) {
        if (view?.context == null) return
        val imm: InputMethodManager = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (show && focusedView != null) {
            imm.showSoftInput(focusedView, 0)
        } else imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    fun hideKeyboard(windowToken: IBinder?) {
        if (windowToken == null) return
        val imm: InputMethodManager? = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(windowToken, 0)
    }

    fun finish() {
        finish(Activity.RESULT_CANCELED, null)
    }

    // Instance id of a controller that takes the result in place of the target controller
    private var customTargetInstanceId: String? = null

    /**
     * Prefers the controller found in mainRouter by the stored custom instance id. It falls back
     * to the regular targetController when no id is stored, the router is missing or the lookup
     * finds no BaseController.
     */
    fun <T> getCustomTargetController(): BaseController? {
        val instanceId = customTargetInstanceId
        val controller: BaseController? = if (instanceId != null) mainRouter?.getControllerWithInstanceId(instanceId) as? BaseController else null
        return if (controller != null) controller else targetController as? BaseController
    }

    fun setCustomTargetController(controller: BaseController) {
        customTargetInstanceId = controller.instanceId
    }

    /**
     * Returns true only when an ActivityResultHandler target consumed the result, and in that case
     * this method does not pop the controller.
     */
    fun finishWithTargetController(resultCode: Int, intent: Intent? = null) : Boolean {
        val target = getCustomTargetController<Any>()
        var resultIntercepted = false
        // An ActivityResultHandler may consume the result itself; only when it returns false is this
        // controller finished normally.
        if (target is ActivityResultHandler) {
            resultIntercepted = target.handleActivityResult(this, resultCode, intent)
            if (!resultIntercepted) finish(resultCode, intent)
        } else finish(resultCode, intent)
        return resultIntercepted
    }

    /**
     * The result must be stored before popping, because onDestroy, reached after the pop, reads
     * these fields.
     */
    fun finish(resultCode: Int, intent: Intent?) {
        this.resultCode = resultCode
        this.resultIntent = intent
        router.popController(this)
    }

    fun getString(res: Int) =
            activity?.getString(res)

    fun getStringNotNull(res: Int) =
            getString(res) ?: ""

    fun getString(res: Int, vararg formatArgs: Any?) =
            activity?.getString(res, *formatArgs)

    open fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    open fun onBecomeTopVisible() {}

    open fun onConfigurationChanged(newConfig: Configuration?) {}

    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    open fun onNavigateUp() {

    }

    fun showAlertDialog(
        title: String,
        msg: String,
        onDismiss: Runnable?
    ) {
        // Skips the dialog when the activity is gone or finishing or the view is detached. The
        // dialog cannot be cancelled, so it closes only through OK, which also runs onDismiss.
        if (!isFinishing && view != null) {
            AlertDialog.Builder(this.view!!.context)
                .apply {
                    setTitle(title)
                    setMessage(msg)
                    setCancelable(false)
                    setPositiveButton(
                        getString(R.string.btn_ok),
                        RunnableClickListener(onDismiss)
                    )
                    show()
                }
        }
    }


    fun showErrorAlertDialog(res: Int) {
        // Throws when there is no activity, because getString then returns null.
        showErrorAlertDialog(getString(res)!!)
    }

    fun showErrorAlertDialog(msg: String) {
        showAlertDialog(getString(R.string.error_dialog_title)!!, msg, null)
    }

    open fun showDialog(
        message: String, indeterminate: Boolean, cancelable: Boolean,
        canceledOnTouchOutside: Boolean, onCancelListener: DialogInterface.OnCancelListener?
    ): Dialog {
        // Dismisses any earlier progress dialog first, so that only the newest one is tracked in
        // progressDialog.
        hideProgressDialog()

            val dialog = AppContainer.getInstance().getUserProfile().createProgressDialog(activity, "", message, false, true, null)
                    .apply {
                        setCanceledOnTouchOutside(canceledOnTouchOutside)
                        // The cancel handler clears progressDialog before calling the caller's
                        // listener.
                        setOnCancelListener { dialogInterface ->
                            hideProgressDialog()
                            onCancelListener?.onCancel(dialogInterface)
                        }
                    }
            progressDialog = dialog
            dialog.show()

        return dialog
    }

    /**
     * Returns null and shows nothing when there is no activity.
     */
    open fun showProgressDialog(onCancelListener: DialogInterface.OnCancelListener?) =
        activity?.getString(R.string.dlg_processing)?.let{ showDialog(it, true, true, false, onCancelListener) }

    /**
     * View models live in this controller's viewModelStore, so repeated calls for the same type
     * return the same instance until onDestroy clears the store. This overload needs an attached
     * activity.
     */
    inline fun <reified T : ViewModel> createViewModel() : T {
        return ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application)).get(T::class.java)
    }

    inline fun <reified T : ViewModel> createViewModel(factory: ViewModelProvider.AndroidViewModelFactory) : T {
        return ViewModelProvider(viewModelStore, factory).get(T::class.java)
    }

    inline fun <reified T : ViewModel> createViewModel(factory: ViewModelProvider.Factory) : T {
        return ViewModelProvider(viewModelStore, factory).get(T::class.java)
    }

    /**
     * True both when no activity is attached and when the attached activity is finishing.
     */
    val isFinishing get() = activity == null || activity!!.isFinishing

    override fun onDestroy() {

        // Captured before super.onDestroy, so the posted block uses the activity this controller
        // was attached to.
        val hostActivity = activity
        super.onDestroy()
        viewModelStore.clear()

        // Deliver the result to the host activity after the controller has been removed
        hostActivity?.window?.decorView?.post {
            val requestCode = requestCode
            // For example, requestForResult 7 followed by finish(RESULT_OK, data) sends
            // onClosedControllerResult(7, RESULT_OK, data); with the default of -1, nothing is
            // sent.
            if (requestCode != -1 && hostActivity is ResultHandler)
            {
                hostActivity.onClosedControllerResult(
                    requestCode,
                    resultCode,
                    resultIntent
                )
            }
        }
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Disposes the work tied to the destroyed view, and the CompositeDisposable stays usable
        // for the next view.
        subscription.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persisted so that getCustomTargetController still finds its target after the controller
        // is recreated.
        outState.putString(CUSTOM_TARGET_EXTRA, customTargetInstanceId)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        customTargetInstanceId = savedInstanceState.getString(CUSTOM_TARGET_EXTRA)
    }

    val dialogRouter
        get() = Navigator.ContextHelper.findRouter(activity)

    val mainRouter
        get() = Navigator.ContextHelper.findRouterBackstack(activity)

    open val initialArg: Any?
        get() = args

    /**
     * Returns 0 when the view or the child with viewId is missing, just as getViewHeightSafe does.
     */
    fun getHeightPaddingsSafe(viewId: Int): Int {
        return view?.findViewById<View>(viewId)?.let { it.paddingBottom + it.paddingTop } ?: 0
    }

    fun getViewHeightSafe(viewId: Int): Int {
        return view?.findViewById<View>(viewId)?.height ?: 0
    }


    val navController: NavigationBarController
        get() = AppContainer.getInstance().navigationBarController

    val pageController: Navigator
        get() = AppContainer.getInstance().hostConfig

    companion object {

        private const val CUSTOM_TARGET_EXTRA = "customTargetInstanceId"
    }
}
