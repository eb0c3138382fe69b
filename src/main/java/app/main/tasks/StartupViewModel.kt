/*
 * Drives the startup sequence: it picks the screen state (Loading, GDPR, Authorization or Closed)
 * from stored preferences, build parameters and the default service's registration, and emits
 * one-shot navigation events for onboarding, trial, destinations and subscription status.
 * initialize runs once and, when the onboarding experiment is on, first fetches the onboarding
 * status and reconciles local settings with it before choosing a branch. Later screen callbacks
 * (GDPR accepted, splash, onboarding finished, close) advance the flow, and many paths end in
 * finishStartup, which records the splash as passed and sets Closed. Bus subscriptions and async
 * requests share one CompositeDisposable that onCleared clears.
 */
package app.main.tasks

import androidx.lifecycle.LiveData
import app.dialog.SubscriptionState
import app.di.AppContainer
import app.main.tasks.StartupContract.NavigationEvent
import app.main.tasks.StartupContract.State
import app.onboarding.CompletionState
import app.onboarding.OnboardingManager
import app.onboarding.StatusRequestBuilder
import app.rx.RxBus
import app.settings.OnboardingReenabledState
import app.settings2.AppSettings
import app.settings2.AppSettings2
import app.subscription.events.ServicePairEvent
import app.view.util.AppUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Date
import java.util.concurrent.Callable

class StartupViewModel : ViewModel(), StartupContract {

    /**
     * Holds the bus subscriptions and subscription loads, and is passed to fetchStatus; cleared in
     * onCleared so this view model's work stops with it.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    @JvmField val state = MutableLiveData<State>()

    @JvmField val events = MutableLiveData<NavigationEvent>()

    /**
     * Guards initialize so only the first call runs the startup flow for this instance.
     */
    private var started = false

    init {
        // Chosen synchronously so observers get a value at once: Loading when the flow may run,
        // Closed in SDK mode when neither first launch nor trial applies.
        state.value = if (isFlowRequired()) State.Loading else State.Closed
        // Bus events are moved to the main thread before reaching the consumers, which receive
        // this view model as their target.
        disposables.add(RxBus.instance.observe(ServicePairEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(AuthorizationConsumer<ServicePairEvent>(this)))

        disposables.add(RxBus.instance.observe(OnboardingReenabledState::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ExperimentStateConsumer<OnboardingReenabledState>(this)))
    }
    
    override fun initialize() {
        if (started) return
        started = true

        // Runs at once with UNKNOWN outside the onboarding experiment; otherwise it runs when
        // OnboardingManager reports the fetched status.
        withServiceStatus { status ->

            if (status !== CompletionState.UNKNOWN) {
                // Sync the locally stored onboarding state with the status reported by the service.
                val manager = OnboardingManager.instance!!
                val settings = AppContainer.getInstance().settings
                // When set, reports a corrected status back to the service; it is fired without
                // waiting on its result.
                var request: io.reactivex.Single<*>? = null
                val needsOnboarding: Boolean
                when {
                    // Service says onboarding is done, so local state is marked finished and no
                    // onboarding is needed.
                    status === CompletionState.COMPLETED -> {
                        AppContainer.getInstance().settings.finishOnboarding()
                        needsOnboarding = false
                    }
                    status === CompletionState.CANCELLED_OR_ABORTED -> {
                        AppContainer.getInstance().settings.apply {
                            clearOnboardingState()
                            initOnboardingFlags()
                        }
                        // Read after the reset above, so the passed flag reflects the state left
                        // by clearOnboardingState and initOnboardingFlags.
                        if (settings.isOnboardingPassed) {
                            request = StatusRequestBuilder().requestStatus(CompletionState.COMPLETED, null)
                            needsOnboarding = false
                        } else {
                            needsOnboarding = true
                        }
                    }
                    // A locally passed onboarding is reported as COMPLETED; if the experiment is
                    // off or a pending onboarding flag is set, nothing is sent; otherwise the
                    // service is told CANCELLED_OR_ABORTED and onboarding is needed.
                    status === CompletionState.NOT_COMPLETED -> {
                        if (settings.isOnboardingPassed) {
                            request = StatusRequestBuilder().requestStatus(CompletionState.COMPLETED, null)
                            needsOnboarding = false
                        } else if (!settings.isOnboardingExperiment ||
                                settings.statePrefs.getBoolean("need_show_onboarding", false) ||
                                settings.statePrefs.getBoolean("need_show_onboarding_intro", false)) {
                            needsOnboarding = false
                        } else {
                            request = StatusRequestBuilder().requestStatus(CompletionState.CANCELLED_OR_ABORTED, null)
                            needsOnboarding = true
                        }
                    }
                    else -> needsOnboarding = false
                }
                if (request != null) {
                    // Tracked in the manager's disposables rather than this view model's, so
                    // onCleared here does not cancel it.
                    manager.disposables.add(request.subscribe())
                }
                // Tells the manager whether onboarding must be shown.
                manager.onUpdated.invoke(needsOnboarding)
            }

            // Consent is shown only when the build enables the banner and GdprAccepted, the key
            // onGdprAccepted writes, is still false.
            val showGDPR =  userSettings.let {
                val oemParams = appConfig.oemBuildParams
                oemParams.showGdprConsentBanner && !it.statePrefs.getBoolean("GdprAccepted", false)
            }

            val isServiceActive = isServiceActive

            if (isServiceActive) {
                // A logged-in user never sees the splash screen again.
                markSplashPassed()
            }

            when {
                // Branch order sets priority: GDPR, then authorization, then onboarding routing,
                // then finishing; a first launch that also needs GDPR shows GDPR, and
                // onGdprAccepted later decides on the trial.
                showGDPR -> {
                    state.value = State.GDPR
                }
                isFirstLaunch() || shouldShowTrial() -> {
                    // Written only when different, so observers are not sent the same state again.
                    if (state.value !== State.Authorization) {
                        state.value = State.Authorization
                    }
                }
                // An unregistered user in the experiment, with splash login off and onboarding not
                // passed, goes straight to Home or Sign Up; free apps or builds that hide
                // registration get Home.
                !isServiceActive &&
                        userSettings.isOnboardingExperiment && !appConfig.oemBuildParams.showSplashLogin &&
                        !userSettings.isOnboardingPassed -> {

                    val destination = appConfig.oemBuildParams.let {
                        if (it.isFreeApp || it.hideRegister) {
                            "DESTINATION_SCREEN_HOME"
                        } else {
                            "DESTINATION_SCREEN_SIGN_UP"
                        }
                    }
                    events.value = NavigationEvent.Destination(destination)
                }
                // need_show_onboarding_intro is also one of the flags that stops the service
                // request in the NOT_COMPLETED branch.
                userSettings.isOnboardingExperiment &&
                        userSettings.statePrefs.getBoolean("need_show_onboarding_intro", false) -> {
                    events.value = NavigationEvent.Onboarding()
                }
                else -> finishStartup()
            }
        }
    }

    override fun onAuthorize() {
        // Emits Error without changing state.
        events.value = NavigationEvent.Error()
    }

    override fun onGdprAccepted() {
        // Persists consent under the key initialize checks, then emits Continue when the trial
        // must be shown or otherwise closes startup.
        userSettings.apply {
            statePrefs.edit().putBoolean("GdprAccepted", true).apply()
        }

        when {
            shouldShowTrial() -> events.value = NavigationEvent.Continue()
            else -> finishStartup()
        }
    }

    override fun onSkipSplash(isSkipped: Boolean) {
        // A skipped splash counts as a skipped onboarding completion; either way startup finishes.
        if (isSkipped) {
            OnboardingManager.instance!!.completeOnboarding(true)
        }
        finishStartup()
    }

    override fun onOnboardingFinished(isSkipped: Boolean, destination: String?) {
        OnboardingManager.instance!!.completeOnboarding(isSkipped)

        // The sign-up destination leads to the trial screen; any other value, null included,
        // finishes startup.
        if ("DESTINATION_SCREEN_SIGN_UP" == destination) {
            showTrialState()
        } else {
            finishStartup()
        }
    }

    override fun onContinue() {
        events.value = NavigationEvent.Continue()
    }

    override fun onClose() {
        finishStartup()
    }

    override fun onSplashFinished() {

        // With mandatory authorization, a missing or unregistered default service goes to the
        // trial, which then cannot be skipped because canSkip is the negation of
        // mandatoryAuthorization.
        if (appConfig.oemBuildParams.mandatoryAuthorization) {
            val activeService = AppContainer.getInstance().syncManager.defaultService
            if (activeService == null || !activeService.isRegisteredUser) {
                showTrialState()
                return
            }
        }

        // In the experiment with need_show_onboarding set, routes to Home instead of closing.
        if (userSettings.isOnboardingExperiment && userSettings.statePrefs.getBoolean("need_show_onboarding", false)) {
            events.value = NavigationEvent.Destination("DESTINATION_SCREEN_HOME")
        } else {
            finishStartup()
        }
    }


    override fun onCleared() {
        // Cancels bus subscriptions and in-flight loads; requests added to the manager's
        // disposables are untouched.
        disposables.clear()
    }

    // -- public methods --

    override fun checkAuthorization() {
        // Outside the experiment this just finishes; inside it reapplies the service status and
        // either finishes or emits Onboarding.
        val isOnboardingExperiment = userSettings.isOnboardingExperiment

        if (isOnboardingExperiment) {
            //  Show Launch animation if exchanged inactive and onboarding stage
            val state = if (isFlowRequired()) State.Loading else State.Closed
            // Once Closed, the state stays Closed here; only a non-closed state is replaced with
            // Loading or Closed.
            if ((this.state.value as? State) !== State.Closed) {
                this.state.value = state
            }

            withServiceStatus { status ->
                OnboardingManager.instance!!.applyStatus(status)

                // Completed and cancelled both finish startup; any other status opens onboarding.
                if (status === CompletionState.COMPLETED || status === CompletionState.CANCELLED_OR_ABORTED) {
                    finishStartup()
                } else {
                    events.value = NavigationEvent.Onboarding()
                }
            }
        } else {
            finishStartup()
        }
    }

    override fun onRefresh() {
        // Both refresh entry points run the same subscription load.
        loadSubscription();
    }

    override fun refreshSubscription() {
        loadSubscription();
    }

    override fun openHome() {
        events.value = NavigationEvent.Destination("DESTINATION_SCREEN_HOME")
    }

    private fun finishStartup() {
        // Marks the splash as passed so isFirstLaunch is false on later starts, then sets Closed
        // unless it already is.
        markSplashPassed()

        val closed = State.Closed
        if ((state.value as? State) !== closed) {
            state.value = closed
        }
    }

    private fun showTrialState() {
        // The trial can be skipped only when authorization is not mandatory.
        events.value = NavigationEvent.Trial(!appConfig.oemBuildParams.mandatoryAuthorization)
    }

    private fun loadSubscription() {
        // The status request runs on the io scheduler and its result is handled on the main
        // thread, where LiveData is set.
        disposables.add(io.reactivex.Single.fromCallable(StatusLoader)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { it: SubscriptionState, e: Throwable? ->
                    var daysLeft: Long = 0;
                    // Days count to the first active issue's timestamp when issues exist,
                    // otherwise to the expiry date.
                    if (it.hasActiveIssues()) {
                        val activeIssue = it.activeIssues.first()
                        daysLeft = it.daysUntil(Date(activeIssue.timestamp))

                    } else {
                        daysLeft = it.daysUntil(it.expiryDate);
                    }

                    val isExpired: Boolean = it.isExpired
                    // The banner is hidden only when there are active issues and the trial is
                    // active.
                    val shouldShowBanner = !it.hasActiveIssues() || !it.trialActive
                    events.value = NavigationEvent.SubscriptionStatus(isExpired, daysLeft, shouldShowBanner);
                })
    }

    override fun getEvents(): LiveData<NavigationEvent> {
        return events
    }

    private fun markSplashPassed() {
        // The preference write is applied asynchronously; isFirstLaunch reads this key.
        userSettings.statePrefs.edit().putBoolean("is_splash_passed", true).apply()
    }

    override fun getState(): LiveData<State> {
        return state
    }


    /**
     * Outside the experiment the completion runs synchronously with UNKNOWN, so initialize skips
     * its reconciliation block; otherwise OnboardingManager fetches the status for the default
     * service, which may be null, using this view model's disposables.
     */
    private fun withServiceStatus(completion: (CompletionState)->Unit) {
        val isOnboardingExperiment = userSettings.isOnboardingExperiment

        if (!isOnboardingExperiment) {
            completion(CompletionState.UNKNOWN)
        } else {
            val activeService = AppContainer.getInstance().syncManager.defaultService

            OnboardingManager.instance!!.fetchStatus(activeService, disposables, completion)
        }
    }

    /**
     * Callable wrapper so the subscription status request can run inside Single.fromCallable on a
     * background scheduler.
     */
    private object StatusLoader : Callable<SubscriptionState> {
        override fun call(): SubscriptionState {
            val serviceLocator = AppContainer.getInstance()
            return AppUtils.getResult(serviceLocator.syncManager.loadSubscriptionStatus())
        }
    }

    companion object {

        /**
         * Read through AppContainer on each access rather than cached in a field.
         */
        private val userSettings: AppSettings2
            get() = AppContainer.getInstance().settings

        val appConfig: AppSettings
            get() = AppContainer.getInstance().sessionManager

        val isServiceActive: Boolean
            get() {
                val service = AppContainer.getInstance().syncManager.defaultService
                // False both when there is no default service and when its user is not registered.
                return service?.isRegisteredUser == true
            }

        fun isFirstLaunch(): Boolean {
            // First launch means the splash was never marked passed and the build shows splash
            // login.
            return !userSettings.statePrefs.getBoolean("is_splash_passed", false) && appConfig.oemBuildParams.showSplashLogin
        }

        fun shouldShowTrial(): Boolean {
            // Trial is required for an unregistered user when the build shows splash login and
            // makes authorization mandatory.
            return !isServiceActive && appConfig.oemBuildParams.showSplashLogin && appConfig.oemBuildParams.mandatoryAuthorization
        }

        /**
         * The condition under which startup shows the Authorization step.
         */
        fun isAuthorizationRequired(): Boolean {
            return isFirstLaunch() || shouldShowTrial()
        }

        private fun isFlowRequired(): Boolean {
            // A non-SDK app always runs the flow; in SDK mode it runs only when trial or first
            // launch applies.
            return !appConfig.appMode.isSdkMode || shouldShowTrial() || isFirstLaunch()
        }
    }
}
