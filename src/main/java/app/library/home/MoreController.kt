/*
 * Builds the "More" tab: a column of menu buttons (account, sign-in, subscriptions, settings,
 * about, support and others) beside a child router that hosts the detail pane. onCreateView wires
 * everything. It resolves the profile repository, creates the avatar picker, checks the layout for
 * a master_detail view, seeds the child router's backstack, hides or shows buttons from
 * AppSettings, and subscribes to service, login and user-info streams. Those streams rebind the
 * sign-in and account views through bindViews and updateProfileName. childRouter and
 * avatarUploadPresenter are lateinit and set only in onCreateView, so back handling, activity
 * results and click handlers depend on the view having been created first.
 */
package app.library.home

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import app.about.ServiceTracker
import app.account.details.AccountDetailsController
import app.account.details.AccountsFragment
import app.account.subscription.CustomerServiceFragment
import app.account.subscription.SettingsFragment
import app.ixnotor.fragment.IxnotorFragment
import app.controller.AboutFragment
import app.controller.BaseController
import app.controller.EmptyController
import app.controller.SettingsController
import app.di.AppContainer
import app.nav.NavigationBarController
import j.a.a.a.p2.avatar.AvatarPicker
import app.avatar.ui.AvatarUploadView
import app.registration.modules.UserProfileRepository
import app.settings2.AppSettings
import app.startup.AppInitializer
import app.startup.DaggerAppComponent
import app.article.share.CatalogHelpers
import app.view.util.AppUtils
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.internal.NoOpControllerChangeHandler
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.AvatarView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.MenuClickListener
import unnamed.ServiceStreamConsumer

class MoreController : BaseController(), AvatarUploadView, AccountDetailsController.AccountHost, AccountsFragment.AccountsHost {

	/**
	 * Holds every Rx subscription made by this controller, including the sign-out and deauthorize
	 * jobs started from clicks; onDestroyView clears it, which keeps the container usable when the
	 * view is created again.
	 */
	private val disposables = CompositeDisposable()

	/**
	 * Set on each onCreateView from the inflated layout; it decides child toolbar hiding, divider
	 * visibility, button highlighting and isEmbedded.
	 */
	private var masterDetail: Boolean = false
	private val serviceTracker = ServiceTracker()
	/**
	 * Read once when the controller is constructed, unlike isSettingsEnabled, which fetches
	 * sessionManager again on every call.
	 */
	private val settings: AppSettings = AppContainer.getInstance().sessionManager

	internal lateinit var childRouter: Router
	private lateinit var userProfileRepository: UserProfileRepository
	private lateinit var avatarUploadPresenter: AvatarPicker

	override fun getSelectedService(): Service? = serviceTracker.service

	override fun isEmbedded() = !masterDetail

	/**
	 * The controller the detail pane falls back to: SettingsController when settings are enabled,
	 * otherwise AboutFragment.
	 */
	private val defaultChildClass: Class<out BaseController>
		get() = if (isSettingsEnabled) SettingsController::class.java else AboutFragment::class.java

	/**
	 * Top of the child backstack, or null when there is no root or the top is not a
	 * BaseController; it touches childRouter, so it is only valid after onCreateView.
	 */
	private val currentChildController: BaseController?
		get() {
			if (childRouter.hasRootController()) {
				val controller = childRouter.backstack[childRouter.backstackSize - 1].controller
				return controller as? BaseController
			}
			return null
		}

	/**
	 * True unless authorization is mandatory outside SDK mode; for example, mandatoryAuthorization
	 * = true with isSdkMode = false gives false, so the settings button is hidden and
	 * AboutFragment becomes the default child.
	 */
	private val isSettingsEnabled: Boolean
		get() {
			val settings = AppContainer.getInstance().sessionManager
			return !settings.oemBuildParams.mandatoryAuthorization || settings.appMode.isSdkMode
		}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, state: Bundle?): View {
		val component = AppInitializer.instance?.appComponent
		if (component != null) {
			userProfileRepository = (component as DaggerAppComponent).userProfileRepositoryProvider.get()
		}

		avatarUploadPresenter = AvatarPicker(
			this,
			userProfileRepository,
			serviceTracker.service,
			activity
		)

		val view = inflater.inflate(R.layout.oem_more, container, false)
		view.isClickable = true
		// The presence of this view marks the two-pane layout variant; in the single-pane variant
		// the lookup returns null.
		masterDetail = view.findViewById<View>(R.id.master_detail) != null

		val childControllerContainer = view.findViewById<View>(R.id.child_viewcontroller_container) as ViewGroup
		childRouter = getChildRouter(childControllerContainer)
		// Registered on every view creation with the freshly inflated view.
		childRouter.addChangeListener(TransitionCompletionHandler(this, view))

		if (masterDetail) {
			// A two-pane screen must show real content, so the root is rebuilt when there is none
			// or when it is the EmptyController placeholder set by the single-pane branch below.
			if (!childRouter.hasRootController() || childRouter.backstack[0].controller is EmptyController) {
				// Prepare the root of the detail pane.

				// Attempt to obtain current target of the current child Router.
				val previousTarget = currentChildController

				// If previous target is of the correct type, restore it, otherwise make a new one.
				val currentTarget: Controller =
					if (previousTarget != null && previousTarget.javaClass == defaultChildClass) {
						previousTarget
					} else {
						val controller = defaultChildClass.newInstance()
						controller.retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
						if (controller is SettingsController) {
							controller.args.putBoolean("hideToolbar", masterDetail)
							controller.updateToolbarVisibility()
						}
						controller
					}

				// Reset backstack into the correct state.
				if (childRouter.backstackSize > 1 && previousTarget!!.javaClass != defaultChildClass) {
					val list = childRouter.backstack.toMutableList()
					list[0] = RouterTransaction.with(currentTarget)
					childRouter.setBackstack(list, NoOpControllerChangeHandler())
				} else {
					// Otherwise the whole stack is replaced by the chosen root.
					childRouter.setRoot(RouterTransaction.with(currentTarget))
				}
			}
		} else if (!childRouter.hasRootController() || childRouter.backstack[0].controller.javaClass != defaultChildClass) {
			// Display an empty controller unless the child router already hosts the default child as its root.
			childRouter.setRoot(RouterTransaction.with(EmptyController()))
		}
		// Every child in the stack is told the current layout mode: in two panes their own
		// toolbars are hidden, and in one pane they are shown again.
		if (childRouter.hasRootController()) {
			val count = childRouter.backstackSize

			for (i in 0 until count) {
				val childController = childRouter.backstack[i].controller
				if (childController is SettingsFragment) {
					childController.hideToolbar = masterDetail
					childController.toolbar?.isVisible = !masterDetail
				} else if (childController is SettingsController) {
					childController.args.putBoolean("hideToolbar", masterDetail)
					childController.updateToolbarVisibility()
				} else if (childController is AccountDetailsController) {
					childController.setToolbarHidden(masterDetail)
				}
			}
		}

		// Show the subscriptions item only when subscription management is enabled and the account is not hidden.
		if (settings.settingsOption.isSubscriptionManagementEnabled &&
			!settings.oemBuildParams.isAccountHidden) {
			view.findViewById<FrameLayout>(R.id.button_subscriptions).apply {
				visibility = View.VISIBLE
				// Each menu button gets a MenuClickListener with its own index; the feedback
				// button is the only one that receives the root view instead of this controller.
				setOnClickListener(MenuClickListener(0, this@MoreController))
			}
		} else {
			view.findViewById<FrameLayout>(R.id.button_subscriptions).visibility = View.GONE
		}

		val onlineView = settings.oemBuildParams.onlineViewParams
		// The online-view entry appears only when it is configured for the More screen and has a
		// non-empty URL.
		if (onlineView.location == AppSettings.OnlineViewLocation.More && onlineView.onlineViewUrl.length > 0) {
			view.findViewById<TextView>(R.id.button_online_view_title).text = settings.oemBuildParams.onlineViewParams.onlineViewTitle
			view.findViewById<View>(R.id.button_online_view).setOnClickListener(MenuClickListener(1, this))
		} else {
			view.findViewById<View>(R.id.button_online_view).visibility = View.GONE
		}

		if (isSettingsEnabled) {
			view.findViewById<View>(R.id.button_settings).setOnClickListener(MenuClickListener(2, this))
		} else {
			view.findViewById<View>(R.id.button_settings).visibility = View.GONE
		}

		view.findViewById<View>(R.id.button_feedback).setOnClickListener(MenuClickListener(3, view))
		view.findViewById<View>(R.id.button_about).setOnClickListener(MenuClickListener(4, this))
		// Customer service is hidden when the feature flag is off or when neither a phone number
		// nor an email is configured; its click listener is attached either way.
		if (!settings.featureFlags.isShowCustomerSupport
			|| (settings.settingsOption.prefFeedbackPhoneNumber.isNullOrEmpty() && settings.settingsOption.prefFeedbackEmail.isNullOrEmpty())
		) {
			view.findViewById<View>(R.id.button_customer_service).visibility = View.GONE
		}
		view.findViewById<View>(R.id.button_customer_service).setOnClickListener(MenuClickListener(5, this))

		setupSignInButton(view)
		setupAccountButton(view)

		// Both service streams are observed on the main thread because their consumers touch
		// views.
		disposables.add(serviceTracker.serviceSelectedStream.observeOn(AndroidSchedulers.mainThread())
			.subscribe(ServiceStreamConsumer(0, this, view)))
		disposables.add(serviceTracker.serviceClearedStream.observeOn(AndroidSchedulers.mainThread())
			.subscribe(ServiceStreamConsumer(1, this, view)))

		disposables.add(AppUtils.observeLoginState(SignInButtonConsumer(this, view)))

		// Runs after the child router's backstack has been seeded, because the highlight is
		// derived from its top controller.
		highlightSelectedButton(view)

		// Dividers are shown only in the master-detail layout.
		listOf<View>(
			view.findViewById(R.id.divider1),
			view.findViewById(R.id.divider2),
			view.findViewById(R.id.divider3),
			view.findViewById(R.id.divider4),
			view.findViewById(R.id.divider5)
		).forEach {
			it.visibility = if (masterDetail) View.VISIBLE else View.GONE
		}

		// Update profile name when user info changes.
		disposables.add(serviceTracker
			.userInfoStream
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe { _ ->
				this@MoreController.view?.let { updateProfileName(it) }
			})

		return view
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Results go to both the avatar picker and the visible child, so either may be the one
		// that started the request.
		avatarUploadPresenter.onActivityResult(requestCode, data)
		currentChildController?.onActivityResult(requestCode, resultCode, data)
	}

	override fun onAttach(view: View) {
		// Marks the MORE tab active in the navigation bar before the base attach logic runs.
		navController.setActiveButton(this, NavigationBarController.NavigationButtonType.MORE)
		super.onAttach(view)
	}

	override fun onDestroyView(view: View) {
		disposables.clear()
		super.onDestroyView(view)
	}

	/**
	 * An empty child stack returns false so the parent router handles back; otherwise the child
	 * router decides.
	 */
	override fun handleBack(): Boolean = if (childRouter.backstackSize <= 0) {
		false
	} else {
		childRouter.handleBack()
	}

	override fun onServiceSelected(service: Service) {
		pageController.pushTrialController(childRouter, null)
	}

	override fun onServiceRemoved(service: Service) {
		pageController.pushServiceController(childRouter, service.serviceId)
	}

	override fun setSelectedService(current: Service?) { serviceTracker.service = current }

	/**
	 * Asks for confirmation before signing out, titled "reset activation" for device accounts.
	 * Silently returns when there is no activity or no selected service.
	 */
	override fun refresh() {
		val activity = activity ?: return
		val service = selectedService ?: return

		AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert).apply {
			setTitle(if (service.isDeviceAccount) getString(R.string.reset_activation) else getString(R.string.sign_out))
			setMessage(service.displayName)
			setPositiveButton(R.string.btn_yes) { dialog, _ ->
				if (isFinishing) {
					return@setPositiveButton
				}

				dialog.dismiss()
				val progress = ProgressDialog.show(
					activity,
					"",
					AppContainer.getInstance().appContext.getText(R.string.dlg_processing)
				)
				// Deauthorization runs on the io scheduler. When no default service remains
				// afterwards, a default device is registered. Exceptions are caught and printed,
				// so the completion below still runs and pops the pane to its root.
				disposables.add(Completable.fromAction {
						try {
							AppContainer.getInstance().downloadManager.deauthorize(
								service,
								!service.isEnabled
							)
							if (AppContainer.getInstance().syncManager.defaultService == null) {
								AppContainer.getInstance().downloadManager.registerDefaultDevice()
							}
						} catch (ex: Exception) {
							ex.printStackTrace()
						}
					}
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe {
						// The controller may be finishing by the time the background work
						// completes, so no UI is touched then.
						if (isFinishing) {
							return@subscribe
						}
						if (progress.isShowing()) {
							progress.dismiss()
						}
						childRouter.popToRoot()
					})
			}
			setNegativeButton(R.string.btn_no) { dialog, _ ->
				if (isFinishing) {
					return@setNegativeButton
				}
				dialog.dismiss()
			}
		}.show()
	}

	override fun onRetry() {}

	/**
	 * Re-applies sign-in and account button state and hands the current service to the avatar
	 * picker; a null service leaves the picker's previous service in place.
	 */
	fun bindViews(view: View) {
		setupSignInButton(view)
		setupAccountButton(view)

		selectedService?.let {
			avatarUploadPresenter.service = it
		}
	}

	override fun getAvatarView(): ImageView {
		// The non-null assertion throws if the view is not attached or the avatar image is
		// missing.
		return view?.findViewById<ViewGroup>(R.id.profile_photo)
			?.findViewById(R.id.avatar_image)!!
	}

	/**
	 * Visibility comes from settings, while clickability, enabled state and alpha (1 or 0.5) come
	 * from whether a service is selected. For example, if management is enabled, the account is
	 * not hidden and the user is registered, but mandatoryAuthorization is true and
	 * showAccountsButton is false, the last term is false and the button is GONE.
	 */
	private fun setupAccountButton(view: View) {
		val service = selectedService
		val serviceAvailable = service != null
		val buttonAccount = view.findViewById<FrameLayout>(R.id.button_account)
		val enabled = with(settings) {
			settingsOption.isAccountManagementEnabled &&
				!oemBuildParams.isAccountHidden &&
				(settingsOption.isDeviceAccountManagementEnabled || serviceTracker.service?.isRegisteredUser == true) &&
				!(oemBuildParams.mandatoryAuthorization && !sdkModeOptions.showAccountsButton)
		}
		buttonAccount.visibility = if (enabled) View.VISIBLE else View.GONE
		buttonAccount.isClickable = serviceAvailable
		buttonAccount.isEnabled = serviceAvailable
		buttonAccount.alpha = if (serviceAvailable) 1f else 0.5f
		buttonAccount.setOnClickListener {
			val url = settings.oemBuildParams.updateAccountUrl
			// With no external account URL, the pane is popped to its root before
			// AccountDetailsController is pushed, so repeated taps do not stack copies.
			if (url.isEmpty()) {
				childRouter.popToRoot()
				childRouter.pushController(RouterTransaction.with(AccountDetailsController(Bundle().apply {
					putLong("service_id", selectedService!!.serviceId)
				}).apply {
					retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
					setToolbarHidden(masterDetail)
				}))
			} else {
				pageController.openExternalUrl(router.activity, url)
			}
		}
	}

	/**
	 * Maps the class of the top child controller to its menu button. An empty stack counts as
	 * SettingsController and falls to the settings button, and any unlisted class does the same.
	 */
	private fun highlightSelectedButton(view: View) {
		var controllerClass = if (childRouter.backstackSize == 0) {
			SettingsController::class.java
		} else {
			childRouter.backstack[childRouter.backstackSize - 1].controller.javaClass
		}

		val selectedButton = when (controllerClass) {
			AccountDetailsController::class.java,
			IxnotorFragment::class.java -> view.findViewById<View>(R.id.button_account)
			SettingsFragment::class.java -> view.findViewById<View>(R.id.button_subscriptions)
			AboutFragment::class.java -> view.findViewById<View>(R.id.button_about)
			CustomerServiceFragment::class.java -> view.findViewById<View>(R.id.button_customer_service)
			else -> view.findViewById<View>(R.id.button_settings)
		}

		val selectableButtons = view.findViewById<LinearLayout>(R.id.selectable_buttons)

		// Colouring happens only in the two-pane layout: the selected button gets
		// item_selected_background and every other child gets settings_block_bg.
		if (masterDetail) {
			selectableButtons.children
				.forEach {
					val bgColor = if (masterDetail) {
						CatalogHelpers.getColorCompat(it.context, R.color.settings_block_bg)
					} else {
						Color.TRANSPARENT
					}
					it.setBackgroundColor(if (it == selectedButton) {
						it.resources.getColor(R.color.item_selected_background)
					} else {
						bgColor
					})
				}
		}
	}

	private fun setupSignInButton(view: View) {
		val service = selectedService
		val button = view.findViewById<TextView>(R.id.sign_in_button)
		val progress = view.findViewById<ProgressBar>(R.id.sign_in_progress)
		val profilePhoto = view.findViewById<AvatarView>(R.id.profile_photo)

		with(settings) {
			// The button and photo are hidden here, but listeners and texts below are still set on
			// them.
			if (oemBuildParams.isAccountHidden ||
				(oemBuildParams.mandatoryAuthorization && !sdkModeOptions.showAccountsButton)) {
				button.visibility = View.GONE
				profilePhoto.visibility = View.GONE
			}
		}

		styleSignInButton(button)
		updateProfileName(view)

		if (service != null && service.isRegisteredUser) {
			button.setText(R.string.sign_out)
			// Tapping swaps the button for the progress bar while SignOutCallable runs on io; the
			// result and error consumers receive both views.
			button.setOnClickListener {

				button.visibility = View.GONE
				progress.visibility = View.VISIBLE

				disposables.add(Single.fromCallable(SignOutCallable(this))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
						SignOutResultConsumer(this, button, progress),
						SignOutErrorConsumer(this, button, progress)
					))
			}
			profilePhoto.bind(service.bestTitle, service.token)
			// The photo opens the avatar pick menu only for a registered user.
			profilePhoto.setOnClickListener(ActionClickListener(ActionClickListener.ACTION_UPDATE_PROFILE_PHOTO, this@MoreController))
		} else {
			button.setText(R.string.sing_in)
			button.setOnClickListener(ActionClickListener(ActionClickListener.ACTION_SIGN_IN, this@MoreController))
			profilePhoto.reset()
			// Replaces any update-photo listener left from an earlier signed-in binding.
			profilePhoto.setOnClickListener(NoOpClickListener)
		}
	}

	/**
	 * Both the enabled state and the colour (green or light grey) follow
	 * AppUtils.isSignInAvailable, which is queried once for each.
	 */
	fun styleSignInButton(button: TextView) {
		button.isEnabled = AppUtils.isSignInAvailable()
		button.setTextColor(
			ContextCompat.getColor(button.context,
				if (AppUtils.isSignInAvailable()) R.color.pressreader_main_green
				else R.color.grey_light_9)
		)
	}

	/**
	 * A registered user with both names set shows "A B" for first name "A" and last name "B". If
	 * either name is null, or there is no userInfo, the service title is shown. Otherwise the
	 * label is cleared and hidden.
	 */
	private fun updateProfileName(view: View) {
		val selectedService = selectedService
		val textName = view.findViewById<TextView>(R.id.profile_name)

		if (selectedService != null && selectedService.isRegisteredUser) {
			val userInfo = selectedService.userInfo
			val name = if (userInfo != null) {
				(if (userInfo.firstName != null && userInfo.lastName != null) {
					"${userInfo.firstName} ${userInfo.lastName}"
				} else null) ?: selectedService.title
			} else {
				selectedService.title
			}
			textName.apply {
				text = name
				visibility = View.VISIBLE
			}
		} else {
			textName.apply {
				text = ""
				visibility = View.GONE
			}
		}
	}

	/**
	 * Carries one of two action codes: sign-in pushes the issues page on the dialog router when
	 * there is one, else on the main router, and update-photo opens the avatar menu. Any other
	 * code throws NullPointerException.
	 */
	internal class ActionClickListener(
		private val action: Int,
		private val controller: MoreController
	) : View.OnClickListener {

		override fun onClick(v: View) {
			when (action) {
				ACTION_SIGN_IN -> {
					val router = controller.dialogRouter ?: controller.router
					controller.pageController.pushIssuesPage(router, false, false, null)
				}
				ACTION_UPDATE_PROFILE_PHOTO -> {
					controller.avatarUploadPresenter.showPickMenu()
				}
				else -> throw NullPointerException()
			}
		}

		companion object {
			const val ACTION_UPDATE_PROFILE_PHOTO = 0
			const val ACTION_SIGN_IN = 1
		}
	}

	/**
	 * Shared stateless listener used to neutralise the profile photo's clicks when no registered
	 * user is signed in.
	 */
	object NoOpClickListener : View.OnClickListener{
		override fun onClick(v: View) {
			// NOOP
		}
	}
}
