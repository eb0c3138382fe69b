/*
 * Runs a sign-in screen as a Conductor controller whose ViewFlipper holds a social-provider page,
 * a username, password and client-name form, and a password-recovery page. onCreateView reads the
 * arguments Bundle and binds the views. It then decides whether to drop the provider page through
 * removeFirstPage and wires click, editor and layout listeners that call back into the controller,
 * partly through the companion's static entry points. Sign-in, recovery and provider flows run as
 * Rx chains added to the inherited subscription. Every exit goes through finishWithResult, and
 * onDestroyView clears the cached view references so the controller holds none after its view is
 * gone.
 */
package app.authorization.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.InputType
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper

import com.bluelinelabs.conductor.Router
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.evsanor.elpaisandroid.R

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.math.max

import app.controller.BaseController
import app.controller.PositionSelectionListener
import app.catalog.net.ApiRequest
import app.dialog.RetryDialog
import app.auth.AuthProvider
import app.auth.PermissionResultDispatcher
import app.auth.device.DeviceAuthPresenter
import app.rx.RxBus
import app.di.AppContainer
import app.main.core.common.onboarding.auth.EmailAuthProvider
import app.view.util.AppUtils
import app.nav.Navigator
import app.dialog.progress.ProgressDialogTransformer
import app.subscription.events.ServiceHolder
import app.article.share.LinkOpener
import app.ui.LinkTouchMethod
import unnamed.FinishClickListener

/** Fragment used for authorizing user.
 */
open class SocialAuthorizationFragment(args: Bundle) : BaseController(args),
    PositionSelectionListener, FinishableView.ResultListener {

    /**
     * Keys read from the args Bundle in this class. The literal keys "username" and "password" are
     * read in onCreateView and isLoginPrefilled besides these.
     */
    companion object {
        const val SHOW_SKIP_BUTTON = "show_skip_button"
        const val PROVIDER = "provider"
        const val RETURN_TO_PAYMENT: String = "return_to_payment"
        const val NAVIGATE_TO_TRIAL_DIALOG: String = "navigate_to_trial_dialog"
        const val OPEN_BOOKMARKS = "open_bookmarks"

        const val FROM_LOCAL_STORE = "toLocalStore"
        const val RECOVERY_PASSWORD_MODE = "recovery_password"
        const val IS_USER_SIGNING_UP = "is_user_signing_up"
        const val REQUEST_FOR_RESULT = "requestForResult"
        const val BACK_COMMAND = "back_command"
        const val SERVICE_URL = "SERVER_URL"
        private const val IS_SKIPPING_TO_EMAIL_LOGIN = "is_skipping_to_email_login"

        // Static entry points of the fragment's private actions for its Java listeners.
        @JvmStatic
        fun handleProviderClick(fragment: SocialAuthorizationFragment, provider: AuthProvider) =
            fragment.handleProviderClick(provider)

        @JvmStatic
        fun setFormLoading(fragment: SocialAuthorizationFragment, loading: Boolean) =
            fragment.setFormLoading(loading)

        @JvmStatic
        fun onSignInClicked(fragment: SocialAuthorizationFragment) = fragment.onSignInClicked()

        /**
         * Passes btnView and userName through unchanged. btnView ends up in the
         * PasswordRecoveryTask built by requestPasswordRecovery.
         */
        @JvmStatic
        fun requestPasswordRecovery(fragment: SocialAuthorizationFragment, btnView: View, userName: String) =
            fragment.requestPasswordRecovery(btnView, userName)
    }

    /**
     * onSaveViewState stores the id of the flipper's shown child under this key, and
     * onRestoreViewState reads it back to step the flipper to that child.
     */
    private val restoreViewStateKey = "Restore_View_State_Key"

    /**
     * These four fields are fetched from the AppContainer singleton once, at construction. Their
     * names differ from the container members they hold: sessionManager holds the container's
     * preferencesStore, and socialSigninManager holds its notificationHub.
     */
    @JvmField val settingsManager = AppContainer.getInstance().userProfile
    @JvmField val sessionManager = AppContainer.getInstance().preferencesStore
    private val socialSigninManager = AppContainer.getInstance().notificationHub
    @JvmField val configManager = AppContainer.getInstance().deviceSettings

    /**
     * Passed as the request code to pushResultController when the email provider is chosen while
     * the user is signing up.
     */
    private val routerRequestCode = 2099

    /**
     * Set from the SERVICE_URL argument at the start of onCreateView. A non-empty value disables
     * social sign-in, sign-up and the recovery button, and counts as a prefilled login.
     */
    @JvmField var serverUrl: String? = null
    @JvmField var rootView: ViewGroup? = null
    private var toolbar: ViewGroup? = null
    @JvmField var viewFlipper: ViewFlipper? = null

    @JvmField var callbackTarget: DeviceAuthPresenter? = null

    @JvmField var progressBar: ProgressBar? = null
    private var skipButton: View? = null
    private var toolbarConfirmText: TextView? = null
    private var backButton: ImageView? = null
    private var closeButton: ImageView? = null
    @JvmField var userNameLayout: TextInputLayout? = null
    @JvmField var passwordLayout: TextInputLayout? = null
    private var clientNameLayout: TextInputLayout? = null
    @JvmField var recoveryUserNameLayout: TextInputLayout? = null
    @JvmField val handler = Handler()
    /**
     * Copied from NAVIGATE_TO_TRIAL_DIALOG in onCreateView. When true, finishWithResult posts a
     * ServiceHolder onto RxBus instead of taking the back-command and router routes.
     */
    private var navigateToTrialDialog = false
    @JvmField var returnToPayment = false

    /**
     * Set only by removeFirstPage and never cleared in this class. onCreateView checks it so that
     * two of its paths do not remove flipper child 0 twice, and bindToolbarButtons uses it to show
     * the confirm text.
     */
    private var firstPageRemoved = false

    /**
     * Holds the container's sessionManager. The featureFlags, sdkModeOptions and oemBuildParams
     * checks throughout the class are read from it.
     */
    @JvmField val appConfig = AppContainer.getInstance().sessionManager

    /**
     * This runs at construction, before any view exists. The session store is flushed first, then
     * the screen closes straight away if the SDK settings forbid adding an account. The toast is
     * shown only when an activity is already attached.
     */
    init {
        sessionManager.flush()
        if (!appConfig.sdkModeOptions.allowAddAccount) {
            activity?.let { Toast.makeText(it, "SDK does not permit to add account", Toast.LENGTH_LONG).show() }
            finish()
        }
    }

    /**
     * Takes one of three routes. The email provider either pushes a result controller, when the
     * user is signing up, or slides the flipper to the next page and focuses a field. Any other
     * provider signs in against the default service, loading the current account first when no
     * default service exists yet.
     */
    private fun handleProviderClick(provider: AuthProvider) {
        if (provider is EmailAuthProvider) {
            if (args.getBoolean(IS_USER_SIGNING_UP, false)) {
                AppContainer.getInstance().hostConfig.pushResultController(router, null, routerRequestCode)
            } else {
                viewFlipper?.setInAnimation(activity, R.anim.slide_left_in)
                viewFlipper?.setOutAnimation(activity, R.anim.slide_left_out)
                viewFlipper?.showNext()
                focusEmptyField()
            }
        } else {
            // The default service is read at click time, so a service created after the buttons
            // were built is picked up here.
            val service = AppContainer.getInstance().syncManager.defaultService
            val id = provider.id
            if (service == null) {
                // The account is loaded on the io scheduler and delivered on the main thread, with
                // a progress dialog kept up during the load. ServiceConsumer receives the provider
                // so it can continue the sign-in once it has a service.
                subscription.add(
                    Single.fromCallable(CurrentAccountCallable())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(ProgressDialogTransformer(activity))
                        .subscribe(ServiceConsumer(this@SocialAuthorizationFragment, provider),
                            ErrorAlertConsumer(this@SocialAuthorizationFragment)
                        )
                )
            } else {
                // For example, a service that is a device account gives showPromo false. The
                // callback carries the provider id and the same service object passed to signIn.
                val showPromo = !service.isDeviceAccount
                val currentFragment: SocialAuthorizationFragment = this@SocialAuthorizationFragment
                provider.signIn(activity, service, showPromo, null, SocialLoginCallback(currentFragment, id, service))
            }
        }
    }

    /**
     * Locks or unlocks the login form while a request runs. With loading true, the sign-in button
     * loses its text and is disabled, sign-up is disabled, and the inline progress bar shows.
     * False restores the sing_in label and hides the bar. The client-name field is looked up by id
     * here, which is the same id clientNameLayout is bound to.
     */
    private fun setFormLoading(loading: Boolean) {
        userNameLayout?.isEnabled = !loading
        passwordLayout?.isEnabled = !loading
        view?.findViewById<TextInputLayout?>(R.id.authorization_client_name)?.isEnabled = !loading

        val authBtn = view?.findViewById<MaterialButton?>(R.id.authorization_btn_authorize)
        if (loading) {
            authBtn?.text = ""
            authBtn?.isEnabled = false
            view?.findViewById<MaterialButton?>(R.id.authorization_btn_signup)?.isEnabled = false
            view?.findViewById<ProgressBar?>(R.id.authorization_progressbar)?.visibility = View.VISIBLE
        } else {
            authBtn?.setText(R.string.sing_in)
            authBtn?.isEnabled = true
            view?.findViewById<MaterialButton?>(R.id.authorization_btn_signup)?.isEnabled = true
            view?.findViewById<ProgressBar?>(R.id.authorization_progressbar)?.visibility = View.GONE
        }
    }

    /**
     * Works like setFormLoading for the recovery page. requestPasswordRecovery calls it with true
     * just before posting.
     */
    fun setRecoveryLoading(loading: Boolean) {
        view?.findViewById<TextInputLayout?>(R.id.recovery_user_name)?.isEnabled = !loading

        val assignBtn = view?.findViewById<MaterialButton?>(R.id.recovery_btn_recovery)
        if (loading) {
            assignBtn?.text = ""
            assignBtn?.isEnabled = false
            view?.findViewById<ProgressBar?>(R.id.recovery_progressbar)?.visibility = View.VISIBLE
        } else {
            assignBtn?.setText(R.string.btn_send)
            assignBtn?.isEnabled = true
            view?.findViewById<ProgressBar?>(R.id.recovery_progressbar)?.visibility = View.GONE
        }
    }

    /**
     * Defaults to false when the argument is absent.
     */
    fun shouldShowSkipButton(): Boolean {
        return args.getBoolean(SHOW_SKIP_BUTTON, false)
    }

    /**
     * Repeats the social flag check made inside canShowSocialSignIn, this time read through the
     * container rather than the cached appConfig field. It gates the activity-result,
     * permission-result and onAttach handling.
     */
    fun isSocialSignInActive(): Boolean {
        return canShowSocialSignIn() && AppContainer.getInstance().sessionManager.featureFlags.isSocialSigninEnabled
    }

    /**
     * True only when all three checks pass. For example, an empty serverUrl with the flag on and a
     * default service gives true, while any non-empty serverUrl gives false.
     */
    fun canShowSocialSignIn(): Boolean {
        return !hasServerUrl() && appConfig.featureFlags.isSocialSigninEnabled &&
                AppContainer.getInstance().syncManager.defaultService != null
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an absent SERVICE_URL argument counts as
     * having no server URL.
     */
    fun hasServerUrl(): Boolean {
        return !TextUtils.isEmpty(serverUrl)
    }

    fun isRecoveryPasswordMode(): Boolean {
        return args.getBoolean(RECOVERY_PASSWORD_MODE, false)
    }

    /**
     * The presence of the "username" key is enough even when its value is null. A true result
     * sends onCreateView straight to the login form.
     */
    fun isLoginPrefilled(): Boolean {
        return hasServerUrl() || args.getBoolean(IS_SKIPPING_TO_EMAIL_LOGIN, false) || args.containsKey("username")
    }

    /**
     * Validates client name, then password, then username. Each empty field gets an error and
     * requests focus, so focus ends on the last empty field in that order. For example, with
     * client name and username both empty, focus lands on username. A filled field has its error
     * cleared with null. A null layout for any field returns early, and no login starts.
     */
    private fun onSignInClicked() {
        val clientName = AppUtils.getTrimmedText(clientNameLayout)
        if (TextUtils.isEmpty(clientName)) {
            val layout = clientNameLayout ?: return
            val newError = layout.context?.getString(R.string.error_empty_clientname)
            showFieldError(layout, newError)
            clientNameLayout?.requestFocus()
        } else {
            showFieldError(clientNameLayout ?: return, null)
        }

        val password = AppUtils.getTrimmedText(passwordLayout)

        if (TextUtils.isEmpty(password)) {
            val layout = passwordLayout ?: return
            val newError = layout.context?.getString(R.string.error_empty_password)
            showFieldError(layout, newError)
            passwordLayout?.requestFocus()
        } else {
            showFieldError(passwordLayout ?: return, null)
        }

        val username = AppUtils.getTrimmedText(userNameLayout)
        if (TextUtils.isEmpty(username)) {
            val layout = userNameLayout ?: return
            val newError = layout.context?.getString(R.string.error_empty_username)
            showFieldError(layout, newError)
            userNameLayout?.requestFocus()
        } else {
            showFieldError(userNameLayout ?: return, null)
        }

        // Login starts only when all three values are non-empty. onRetry is called at once on the
        // new dialog, with LoginCheckTask as the positive listener and NavigateBackTask as the
        // callback.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(clientName)) {
            RetryDialog(userNameLayout?.context).apply {
                positiveListener = LoginCheckTask(this@SocialAuthorizationFragment, username,
                    password, clientName)
                callback = NavigateBackTask(this@SocialAuthorizationFragment)
                onRetry()
            }
        }
    }

    /**
     * Posts a JSON body with a single logonName property to auth/RecoverPassword on the default
     * service. Completion is observed on the main thread. Success goes to PasswordRecoveryTask
     * with the user name and button, and errors go to ErrorDialogConsumer. Both the progress
     * dialog and the recovery loading state are switched on before the request.
     */
    private fun requestPasswordRecovery(btnView: View, userName: String) {
        showProgressDialog(null)
        setRecoveryLoading(true)

        val params = JsonObject()
        params.addProperty("logonName", userName)
        val request = ApiRequest(AppContainer.getInstance().syncManager.defaultService, "auth/RecoverPassword")
        request.setBody(params)
        subscription.add(
            Completable.fromSingle(request.post())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    PasswordRecoveryTask(this, userName, btnView),
                    ErrorDialogConsumer(this)
                )
        )
    }

    /**
     * Inflates one provider button into parent. When the inflated view is a MaterialButton, it is
     * styled from the provider's fields. The text is the continue_with string, a space and the
     * provider subtitle. The background and text colours are resource ids taken from resultCode
     * and requestCode, and the icon comes from orderResId. Whatever view was inflated, a click
     * runs handleProviderClick for that provider.
     */
    fun addSocialButton(provider: AuthProvider, context: Context, parent: ViewGroup) {
        val v = LayoutInflater
            .from(context)
            .inflate(
                R.layout.authorization_social_rect_button,
                parent, false
            )
        if (v is MaterialButton) {
            val button: Button = v
            button.text = resources!!.getString(R.string.continue_with) + " " + provider.subtitle
            v.setBackgroundColor(resources!!.getColor(provider.resultCode))
            v.setTextColor(resources!!.getColor(provider.requestCode))
            v.icon = resources?.getDrawable(provider.orderResId)
        }
        v.setOnClickListener { handleProviderClick(provider) }
        parent.addView(v)
    }

    /**
     * Removes flipper child 0 so the login form becomes the first page and handleBack cannot
     * return to the provider list. The toolbar is rebound afterwards so the confirm text can now
     * appear when a skip was requested.
     */
    fun removeFirstPage() {
        firstPageRemoved = true
        viewFlipper?.removeViewAt(0)
        bindToolbarButtons()
    }

    /**
     * Focuses the password field only when the username has non-blank text and the password is
     * blank, and sets IME action DONE so the keyboard submits. In every other case it focuses the
     * username with NEXT. For example, username " bob " with an empty password focuses the
     * password, and an empty username focuses the username regardless of the password.
     */
    fun focusEmptyField() {
        val username = userNameLayout?.editText?.text.toString()
        if (username.trim { it <= ' ' }.isNotEmpty()) {
            val password = passwordLayout?.editText?.text.toString()
            if (password.trim { it <= ' ' }.isEmpty()) {
                passwordLayout?.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
                passwordLayout?.requestFocus()
                return
            }
        }

        userNameLayout?.editText?.imeOptions = EditorInfo.IME_ACTION_NEXT
        userNameLayout?.requestFocus()
    }

    /**
     * Error display stays enabled even when message is null. A null message only removes the shown
     * error text.
     */
    fun showFieldError(ctl: TextInputLayout, message: String?) {
        ctl.isErrorEnabled = true
        ctl.error = message
    }

    /**
     * Writes the dialog size into outSize. The height is content height plus a top part plus
     * dpToPx(32), and the width is the dialog_width_auth dimension, or 0 without resources. In
     * recovery mode, top is just the toolbar height, and the paddings are added to the recovery
     * frame height. Otherwise, with a 56px toolbar, paddings of 16 and 24, main_frame 400 and
     * onboarding root 300, top is 96 and y is 496 plus 32dp in pixels.
     */
    override fun onPositionSelected(maxHeight: Int, outSize: Point) {
        var top = 0
        if (toolbar != null) {
            top = toolbar!!.measuredHeight
        }

        var height: Int
        if (isRecoveryPasswordMode()) {
            height = getViewHeightSafe(R.id.recovery_view_frame) +
                    getHeightPaddingsSafe(R.id.main_scrool_frame) +
                    getHeightPaddingsSafe(R.id.authorization_container)
        } else {
            height = max(
                getViewHeightSafe(R.id.main_frame),
                getViewHeightSafe(R.id.authorization_onboarding_root_view)
            )
            // Toolbar height plus the paddings around the content
            top = (getHeightPaddingsSafe(R.id.main_scrool_frame).toFloat() +
                    getHeightPaddingsSafe(R.id.authorization_container) +
                    top).toInt()
        }

        outSize.y = height + top + AppUtils.dpToPx(32)
        outSize.x = resources?.getDimensionPixelOffset(R.dimen.dialog_width_auth) ?: 0
    }

    /**
     * Sets toolbar button visibility and listeners from the arguments and firstPageRemoved, and
     * always hides the close button. The three buttons get ToolbarClickListener kinds 0 (skip), 1
     * (back) and 2 (confirm text). The back button is hidden whenever skip is shown or the OEM
     * build parameters ask for it.
     */
    fun bindToolbarButtons() {
        closeButton?.visibility = View.GONE

        if (skipButton != null) {
            skipButton!!.visibility = if (shouldShowSkipButton()) View.VISIBLE else View.GONE
            skipButton!!.setOnClickListener(ToolbarClickListener(0, this))
        }

        if (backButton != null) {
            backButton!!.setOnClickListener(ToolbarClickListener(1, this))

            var visibility = if (shouldShowSkipButton() || appConfig.oemBuildParams.hideBackButton) View.GONE else View.VISIBLE
            backButton!!.visibility = visibility
        }

        if (toolbarConfirmText != null) {
            toolbarConfirmText!!.text = getString(R.string.onboarding_authorization_skip)
            toolbarConfirmText!!.visibility =
                if (shouldShowSkipButton() && firstPageRemoved) View.VISIBLE else View.GONE
            toolbarConfirmText!!.setOnClickListener(ToolbarClickListener(2, this))
        }
    }

    /**
     * Activity results reach the social sign-in manager only while social sign-in is active. The
     * returned disposable is kept in subscription.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (isSocialSignInActive()) {
            subscription.add(socialSigninManager.handleActivityResult(requestCode, resultCode, data))
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Reloads the connected providers and hands the permission arrays to
        // PermissionResultDispatcher. A load error only prints its stack trace.
        if (isSocialSignInActive()) {
            socialSigninManager.loadConnectedProviders()
                .subscribe(
                    PermissionResultDispatcher(permissions, grantResults),
                    Throwable::printStackTrace
                )
        }
    }

    /**
     * Consumes back only while a page after the first is shown, sliding one page back with
     * right-side animations. On the first page it returns false and leaves back to the default
     * handling.
     */
    override fun handleBack(): Boolean {
        if (viewFlipper!!.displayedChild > 0) {
            viewFlipper!!.setInAnimation(activity, R.anim.slide_right_in)
            viewFlipper!!.setOutAnimation(activity, R.anim.slide_right_out)
            viewFlipper!!.showPrevious()
            return true
        }
        return false
    }

    /**
     * Routes the end of the screen. An OK result with consent allowed pushes a custom controller
     * on dialogRouter and returns without finishing. onFinished later calls back here with consent
     * false. Otherwise it posts to RxBus when the trial dialog is requested, or builds an optional
     * back-command intent and handles the local-store and bookmarks arguments. Every non-consent
     * path finishes with resultCode.
     */
    fun finishWithResult(resultCode: Int, allowAskingEmailConsent: Boolean) {
        var resultIntent: Intent? = null
        if (allowAskingEmailConsent && resultCode == Activity.RESULT_OK) {
            val bundle = Bundle()
            val controller = AppContainer.getInstance().hostConfig
                .pushCustomController(dialogRouter, bundle, -1)
            if (controller is FinishableView) {
                val finishableView = controller
                finishableView.listener = this
            }
            return
        }

        // The ServiceHolder wraps the current default service, which may be null.
        if (navigateToTrialDialog) {
            RxBus.instance.subject.onNext(
                ServiceHolder(
                    AppContainer.getInstance().syncManager.defaultService
                )
            )
        } else {
            // For example, REQUEST_FOR_RESULT 1 with BACK_COMMAND 3 finishes with an intent
            // carrying 3 under BACK_COMMAND. A REQUEST_FOR_RESULT of 0, or a missing BACK_COMMAND
            // (-1), leaves the intent null.
            if (args.getInt(REQUEST_FOR_RESULT, 0) != 0) {
                val backCommand = args.getInt(BACK_COMMAND, -1)
                if (backCommand != -1) {
                    resultIntent = Intent()
                    resultIntent.putExtra(BACK_COMMAND, backCommand)
                }
            }

            // The router is looked up before finish is called. After finishing, that router is
            // reset to the archive controller class, and nothing happens when either the router or
            // the class is null.
            if (args.getBoolean(FROM_LOCAL_STORE, false)) {
                val routerKey: Router? = Navigator.ContextHelper.findRouterBackstack(activity)
                finish(resultCode, resultIntent)

                if (routerKey != null) {
                    val navigator = AppContainer.getInstance().hostConfig
                    val controllerClass = navigator.viewControllerFactory.archiveActivityClass
                    if (controllerClass != null) {
                        navigator.resetAndPushController(routerKey, controllerClass)
                    }
                }

                return
            }

            // Same order as the local-store branch, except that bookmarks are opened on the found
            // router instead.
            if (args.getBoolean(OPEN_BOOKMARKS, false)) {
                val routerKey: Router? = Navigator.ContextHelper.findRouterBackstack(activity)
                finish(resultCode, resultIntent)

                if (routerKey != null) {
                    AppContainer.getInstance().hostConfig.openBookmarks(routerKey)
                }

                return
            }
        }

        finish(resultCode, resultIntent)
    }

    /**
     * Builds the screen. The order matters: serverUrl is read first because hasServerUrl,
     * canShowSocialSignIn and isLoginPrefilled below depend on it. The first-page decision is made
     * before the social providers load, and the field prefills run after the page setup.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup,
                              savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.authorization_social, container, false)
        serverUrl = args.getString(SERVICE_URL)
        rootView = view.findViewById(R.id.root_view)
        viewFlipper = view.findViewById(R.id.view_flipper)
        progressBar = view.findViewById(R.id.onboarding_authorization_progress)
        skipButton = view.findViewById(R.id.skip_button)
        userNameLayout = view.findViewById(R.id.authorization_user_name)
        passwordLayout = view.findViewById(R.id.authorization_password)
        clientNameLayout = view.findViewById(R.id.authorization_client_name)
        recoveryUserNameLayout = view.findViewById(R.id.recovery_user_name)

        // The password field's IME action goes to SubmitEditorActionListener.
        passwordLayout?.editText?.setOnEditorActionListener(SubmitEditorActionListener(this))

        // The layout may have no toolbar, in which case the back, close and confirm views all stay
        // null and the toolbar code becomes a no-op.
        toolbar = view.findViewById(R.id.toolbar)
        if (toolbar != null) {
            backButton = toolbar!!.findViewById(R.id.dialog_back)
            closeButton = toolbar!!.findViewById(R.id.dialog_close)
            toolbarConfirmText = toolbar!!.findViewById(R.id.dialog_confirm)
            toolbar!!.findViewById<View>(R.id.dialog_title).visibility = View.GONE
        }

        // When the provider list cannot or need not be shown, the screen opens directly on the
        // login form with the provider page removed and the spinner hidden. Otherwise the toolbar
        // is bound and a layout listener is attached to the flipper while providers load.
        if (!canShowSocialSignIn() || isLoginPrefilled()) {
            closeButton?.let {
                it.setImageResource(R.drawable.ic_close)
                it.setOnClickListener(FinishClickListener(0, this))
                it.visibility = View.VISIBLE
            }
            backButton?.visibility = View.GONE

            if (!firstPageRemoved) {
                removeFirstPage()
            }

            progressBar?.visibility = View.GONE
            focusEmptyField()
        } else {
            bindToolbarButtons()
            viewFlipper?.addOnLayoutChangeListener(LayoutChangeListener(this))
        }

        // For example, with no server URL and a default service that is a registered user not in
        // offline mode, sign-up is hidden. The same service in offline mode keeps it shown, and
        // ssoOnly hides it in every case.
        var showSignUpButton = !hasServerUrl()

        if (showSignUpButton) {
            val service = AppContainer.getInstance().syncManager.defaultService
            if (service != null && service.isRegisteredUser && !service.offlineMode) {
                showSignUpButton = false
            }
        }
        showSignUpButton = showSignUpButton && !appConfig.featureFlags.ssoOnly

        if (AppUtils.isTabletLayout()) {
            view.findViewById<View>(R.id.sign_in_label)?.visibility = View.GONE
            view.findViewById<View>(R.id.sign_in_divider)?.visibility = View.GONE
        }

        val signUpBtn = view.findViewById<MaterialButton>(R.id.authorization_btn_signup)
        if (showSignUpButton) {
            signUpBtn.visibility = View.VISIBLE
            signUpBtn.setOnClickListener(TrialDialogClickListener(this, showSignUpButton))
        } else {
            signUpBtn.visibility = View.GONE
        }

        val isTablet = AppUtils.isTabletLayout()
        val logo = view.findViewById<View?>(R.id.logo1)
        val gradient = view.findViewById<View?>(R.id.gradient_background)

        // One ViewPositionAction is shared by a pre-draw listener and a scroll listener on the
        // same view tree. The gradient's visibility is checked once here, at inflation.
        if (gradient != null && logo != null && gradient
                .visibility == View.VISIBLE
        ) {
            val action = ViewPositionAction(logo, isTablet, gradient)
            val listener = PreDrawListener(action)
            view.viewTreeObserver.addOnPreDrawListener(listener)

            val scrollListener = ScrollListener(action)
            view.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        }

        // On tablet layouts, both the dim background and the close button finish the screen
        // through FinishClickListener, with kinds 0 and 1.
        if (AppUtils.isTabletLayout()) {
            view.findViewById<View>(R.id.dialog_background)?.setOnClickListener(FinishClickListener(0, this))
            view.findViewById<View>(R.id.btn_close)?.setOnClickListener(FinishClickListener(1, this))
        }

        // Parses the agreement text as HTML, using the flags overload from API 24 and the
        // one-argument form before it, and installs a link movement method that opens links
        // through LinkOpener.
        val userAgreeTextView = view.findViewById<TextView>(R.id.user_agree_text)
        if (userAgreeTextView != null) {
            val activity = activity
            userAgreeTextView.movementMethod = LinkTouchMethod.create(LinkOpener(activity))
            val agreeText = userAgreeTextView.context.getString(R.string.onboarding_authorization_agree_text)
            val spanned: Spanned = if (Build.VERSION.SDK_INT >= 24) {
                Html.fromHtml(agreeText, 0)
            } else {
                Html.fromHtml(agreeText)
            }
            val spannable = spanned as Spannable
            for (span in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
                // Each URLSpan found is covered by a new URLSpan whose target is the span's own
                // href. Flag 0 gives no special inclusive or exclusive span behaviour.
                spannable.setSpan(URLSpan(span.url), spannable.getSpanStart(span),
                    spannable.getSpanEnd(span), 0)
            }
            userAgreeTextView.text = spannable
        }

        // Providers are loaded only when the login is not prefilled and the flag is on. When
        // social sign-in cannot be shown or the container is missing, the provider page is removed
        // instead. That is guarded by firstPageRemoved because the earlier branch may already have
        // removed it.
        if (!isLoginPrefilled() && appConfig.featureFlags.isSocialSigninEnabled) {
            val context = view.context
            val socialContainer = view.findViewById<ViewGroup?>(R.id.authorization_onboarding_container)
            if (canShowSocialSignIn() && socialContainer != null) {
                subscription.add(
                    socialSigninManager.loadAllProviders()
                        .subscribe(SocialButtonsConsumer(
                            this@SocialAuthorizationFragment,
                            socialContainer, context, view)
                        )
                )
            } else {
                if (!firstPageRemoved) {
                    removeFirstPage()
                }
                progressBar?.visibility = View.GONE
            }
        }

        // A PROVIDER argument starts that provider's flow straight away. A progress dialog is
        // shown, the provider is fetched by name, and the result goes to UserConsumer, with errors
        // going to LogErrorConsumer.
        val providerName = args.getString(PROVIDER)
        if (!TextUtils.isEmpty(providerName)) {
            showProgressDialog(null)

            subscription.add(
                socialSigninManager.getProvider(providerName)
                    .subscribe(
                        UserConsumer(this@SocialAuthorizationFragment),
                        LogErrorConsumer()
                    )
            )
        }

        // The client name is prefilled from the device settings model and fully selected, so
        // typing replaces it.
        clientNameLayout?.editText?.let {
            it.setText(configManager.model)
            it.selectAll()
        }

        // Argument values are copied into the fields. The "username" key also makes
        // isLoginPrefilled true.
        if (args.containsKey("username")) {
            userNameLayout?.editText?.setText(
                args.getString("username")
            )
        }

        if (args.containsKey("password")) {
            passwordLayout?.editText?.setText(
                args.getString("password")
            )
        }

        view.findViewById<MaterialButton?>(R.id.authorization_btn_authorize)
            ?.setOnClickListener(SubmitClickListener(this))
        view.findViewById<View?>(R.id.recovery_btn_recovery)
            ?.setOnClickListener(UsernameSubmitClickListener(this, view))
        view.findViewById<TextView?>(R.id.authorization_btn_recovery)
            ?.apply {
                setOnClickListener(NextPageClickListener(this@SocialAuthorizationFragment, view))
                // The recovery link's paint flags are ORed with an integer resource value.
                paintFlags = paintFlags or view.resources.getInteger(R.integer.authorization_recovery_paing_flag)
            }


        // With a server URL, the username becomes plain text with the login_id hint, the password
        // field's compound drawables are cleared, and recovery is hidden.
        if (hasServerUrl()) {
            view.findViewById<EditText>(R.id.authorization_user_name_edit).inputType =
                InputType.TYPE_CLASS_TEXT
            userNameLayout?.hint = view.resources.getString(R.string.login_id)
            view.findViewById<EditText>(R.id.authorization_password_edit)
                .setCompoundDrawables(null, null, null, null)


            view.findViewById<View?>(R.id.authorization_btn_recovery)?.visibility = View.GONE
        }

        // SSO-only configurations hide the recovery link as well, whether or not a server URL is
        // set.
        if (AppContainer.getInstance().sessionManager.featureFlags.ssoOnly) {
            view.findViewById<View?>(R.id.authorization_btn_recovery)?.visibility = View.GONE
        }

        // Both flags are read at the end of view creation. finishWithResult reads
        // navigateToTrialDialog, and returnToPayment is a public field.
        navigateToTrialDialog = args.getBoolean(NAVIGATE_TO_TRIAL_DIALOG, false)
        returnToPayment = args.getBoolean(RETURN_TO_PAYMENT, false)

        if (isRecoveryPasswordMode()) {
            removeFirstPage()
        }

        // Focus changes on the username edit go to KeyboardFocusListener.
        val inputView = view.findViewById<EditText>(R.id.authorization_user_name_edit)
        inputView?.onFocusChangeListener = KeyboardFocusListener(this)

        return view
    }

    /**
     * Called by the consent FinishableView. Consent is passed as false so the consent branch of
     * finishWithResult is not taken again.
     */
    override fun onFinished() {
        finishWithResult(Activity.RESULT_OK, false)
    }

    /**
     * Kind picks the action. Kinds 0 and 2 finish with result code 2 and no consent, and kind 1
     * hides the keyboard, then pops the router's current controller when its backstack is
     * non-empty, else passes back to the activity. target is held as Any and cast to the fragment
     * on each click.
     */
    private class ToolbarClickListener(private val kind: Int, private val target: Any) :
        View.OnClickListener {
        override fun onClick(view: View) {
            var fragment: SocialAuthorizationFragment? = null
            when (kind) {
                0 -> (target as SocialAuthorizationFragment).finishWithResult(
                    2,
                    false
                )
                1 -> {
                    fragment = target as SocialAuthorizationFragment
                    fragment.showKeyboard(false)
                    val router = fragment.router
                    if (router != null && router.backstackSize > 0) {
                        fragment.router.popCurrentController()
                    } else {
                        fragment.activity?.onBackPressed()
                    }
                }
                2 -> (target as SocialAuthorizationFragment).finishWithResult(
                    2,
                    false
                )
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Nulls the cached view references before the base teardown, because a Conductor controller
     * can outlive its view.
     */
    override fun onDestroyView(view: View) {
        rootView = null
        toolbar = null
        viewFlipper = null
        progressBar = null
        skipButton = null
        backButton = null
        closeButton = null
        userNameLayout = null
        passwordLayout = null
        clientNameLayout = null
        recoveryUserNameLayout = null

        super.onDestroyView(view)
    }

    /**
     * Saves the id of the shown flipper child only when both the flipper and its current view
     * exist.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        if (viewFlipper != null) {
            val currentView = viewFlipper!!.currentView

            if (currentView != null) {
                outState.putInt(restoreViewStateKey, currentView.id)
            }
        }

        super.onSaveViewState(view, outState)
    }

    /**
     * Steps the flipper forward until the shown child's id equals the saved id. For example, with
     * child 2 saved and child 0 shown, it calls showNext twice and stops. ViewFlipper wraps past
     * the last child back to the first.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        if (viewFlipper != null) {
            val childCount = viewFlipper!!.childCount
            for (i in 0..childCount) {
                val currentView = viewFlipper!!.currentView

                if (currentView != null && currentView.id == savedViewState.getInt(restoreViewStateKey)) {
                    break
                }

                viewFlipper!!.showNext()
            }
        }

        super.onRestoreViewState(view, savedViewState)
    }

    /**
     * While social sign-in is active, the promo is logged as dismissed through the container's
     * preferencesStore before the base attach runs.
     */
    override fun onAttach(view: View) {
        if (isSocialSignInActive()) {
            val activity = activity
            if (activity != null) {
                AppContainer.getInstance().preferencesStore.logPromoDismissed(activity)
            }
        }

        super.onAttach(view)
    }
}
