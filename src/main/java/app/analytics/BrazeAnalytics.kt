/*
 * Forwards the app's analytics callbacks to Appboy (Braze) as custom events and keeps the current
 * Braze user's profile in step with the app's accounts, hotspot and notification state. Each
 * tracker callback either does nothing or builds an attribute map and hands it to logEvent, which
 * checks the "braze" configuration before sending. User attributes go through putIfChanged, which
 * compares each value with a copy cached in the private "BrazeStorage" preferences, so a value is
 * sent only when it differs from the last one sent. linkService switches the Braze user, clears
 * that cache and then reloads profile and subscription data. Construction wires up push-token
 * handling and RxBus and hotspot subscriptions, so later account and hotspot changes reach Braze
 * without further calls.
 */
package app.analytics

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import app.analytics.config.ConfigStore
import app.analytics2.EventTracker
import app.analytics2.SponsorAnalytics
import app.catalog2.Issue
import app.dialog.ServiceRepository
import app.dialog.SubscriptionState
import j.a.a.a.o1.hotspot.HotspotManager
import app.issue.download.LibraryItem
import app.issue.layout.AnalyticsSource
import app.issue.layout.Article
import app.push.TokenCompleteListener
import app.rx.RxBus
import app.subscription.events.AccountSettingChangedEvent
import app.subscription.events.ServiceFlagEvent
import app.subscription.events.ServicePairEvent
import app.view.util.AppUtils
import com.appboy.Appboy
import com.appboy.AppboyUser
import com.appboy.enums.NotificationSubscriptionType
import com.appboy.models.outgoing.AppboyProperties
import com.google.firebase.iid.FirebaseInstanceId
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.push.GcmListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.model.UserInfo
import io.reactivex.Single
import java.util.Date
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

/**
 * Implements both tracker interfaces. Callbacks with an empty body send nothing. The rest map to
 * one fixed custom event name each, and several Braze event names are reused by more than one
 * callback.
 */
class BrazeAnalytics(@JvmField val context: Context, val serviceManager: ServiceRepository, val hotzoneController: HotspotManager, val configuration: ConfigStore) : EventTracker, SponsorAnalytics {

    @JvmField val appboy = Appboy.getInstance(context)

    /**
     * Holds the last value sent for each user attribute, plus the "userWasChange" flag.
     * linkService wipes it when the user changes, so every attribute is sent again to the new
     * user.
     */
    val storage = context.getSharedPreferences("BrazeStorage", Context.MODE_PRIVATE)

    /**
     * Runs before the second init block further down, because Kotlin runs initializers in the
     * order they are declared. By then appboy and storage are already set.
     */
    init {
        // AdvertisingIdTask runs on the IO scheduler. Its result, or its error, reaches
        // ErrorLoggingConsumer on the main thread.
        Single.fromCallable(AdvertisingIdTask<Any>(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ErrorLoggingConsumer<Any?, Throwable?>())
    }


    /**
     * Sends a custom event unless configuration turns it off. A null attributes map sends the
     * event with null properties.
     */
    fun logEvent(event: String, attributes: HashMap<String, *>?) {
        val config = configuration.configs["braze"]
        val eventConfig = configuration.configs["braze"]?.events?.get(event)

        // A per-event setting wins, then the "braze" defaultEnabled value, then true. With no
        // "braze" entry at all, every event is sent. With events["PR_Paid"].enabled = false, that
        // event is dropped even if defaultEnabled is true.
        val enabled = eventConfig?.enabled ?: config?.defaultEnabled ?: true

        if (enabled) {
            val props =
                    attributes?.let { map ->
                        AppboyProperties().also { properties ->
                            map.forEach {
                                // Double, Int, Long, Boolean, String and Date values keep their
                                // type. Anything else is sent as its toString(), and null is sent
                                // as "". For example, 1.5f becomes "1.5".
                                when (val value = it.value) {
                                    is Double -> properties.addProperty(it.key, value)
                                    is Int -> properties.addProperty(it.key, value)
                                    is Long -> properties.addProperty(it.key, value)
                                    is Boolean -> properties.addProperty(it.key, value)
                                    is String -> properties.addProperty(it.key, value)
                                    is Date -> properties.addProperty(it.key, value)
                                    else -> properties.addProperty(it.key, value?.toString() ?: "")
                                }
                            }
                        }
                    }

            appboy.logCustomEvent(event, props)
        }
    }

    override fun logEventForActivity(context: Activity, path: String) {
        logEvent("PR_Catalog", hashMapOf<String, Any?>("path" to path))
    }

    override fun logContentTap(content: EventTracker.ContentType, title: String) {
        logEvent("PR_Shared", hashMapOf<String, Any?>("content" to content.name, "title" to title))
    }

    override fun logNamedEvent(context: Activity, section: String) {
        logEvent("PR_Settings", hashMapOf<String, Any?>("section" to section))
    }

    override fun logSettingsShown(context: Activity) {
    }

    override fun logRevenue(amount: Double, currency: String) {
        logEvent("PR_Paid", hashMapOf<String, Any?>("price" to amount, "currency" to currency))
    }

    override fun logPurchase(newspaper: Issue) {
        logEvent("PR_Favorite_Added", hashMapOf<String, Any?>("title" to newspaper.key))
    }

    override fun logPurchaseStart(context: Activity, newspaper: Issue) {
        // The date is turned into a String by the template, so it is not sent through the Date
        // branch of logEvent.
        logEvent("PR_Listen", hashMapOf<String, Any?>("title" to newspaper.key, "date" to "${newspaper.date}"))
    }

    override fun logPromoShown(context: Activity) {
    }

    override fun logPromoDismissed(context: Activity) {
    }

    override fun logSignIn() {
        logEvent("PR_BillingInfo_Form", null)
    }

    override fun logSubscriptionKind(type: EventTracker.SubscriptionKind) {
    }

    override fun logFlush() {
        logEvent("PR_Signup_Form", null)
    }

    override fun logSignOut() {
    }

    override fun logServiceEvent(method: String, service: Service) {
        logEvent("PR_Signed_In", hashMapOf<String, Any?>("method" to method, "service" to service.name))
    }


    override fun logPurchaseCompleted(newspaper: Issue) {
        logEvent("PR_Favorite_Removed", hashMapOf<String, Any?>("title" to newspaper.key))
    }

    override fun logUserProperty(copy: String) {
    }

    override fun logActivityClose(context: Activity) {
    }

    override fun logAppOpen() {
    }


    override fun logSessionStart() {
    }

    override fun logSessionEnd() {
    }

    override fun logFragmentStop(context: Activity) {
    }

    override fun logFragmentStart(context: Activity) {
    }

    override fun logActivityCreate(context: Activity) {
    }

    override fun logActivityStop(context: Activity) {
    }

    override fun logActivityResume(context: Activity) {
        logEvent("PR_Downloaded", null)
    }

    override fun logActivityPause(context: Activity) {
    }

    override fun logActivityPaused(context: Activity) {
        logEvent("PR_Accounts", null)
    }

    override fun logActivityOpen(activity: Activity) {
        logEvent("PR_MySubscriptions", null)
    }

    override fun logActivityDestroy(context: Activity) {
    }

    override fun logIssueShown(context: Activity, newspaper: LibraryItem) {
        // A null issueType leaves a null "type" value, which logEvent sends as "".
        logEvent("PR_Issue_Flow", hashMapOf<String, Any?>("title" to newspaper.getIssueInfo().getName(), "type" to newspaper.issueType?.toString()))
    }

    override fun logIssueOpened(context: Activity, newspaper: LibraryItem) {
        // the content type with ordinal 3 is titled by the current hotspot instead of the issue
        val title = if (newspaper.issueType?.ordinal == 3) {
            "${if (hotzoneController.status.hotspotId.isNullOrEmpty()) "" else hotzoneController.status.hotspotName}-${newspaper.getTitle()}"
        } else {
            newspaper.getIssueInfo().getName()
        }
        // A missing hotspot id or category is reported as "0" rather than left empty.
        logEvent("PR_Replica", hashMapOf<String, Any?>("title" to title, "type" to newspaper.issueType?.toString(), "hotspotID" to (if (hotzoneController.status.hotspotId.isNullOrEmpty()) "0" else hotzoneController.status.hotspotId).toString(), "industry" to (if (hotzoneController.status.category.isNullOrEmpty()) "0" else hotzoneController.status.category).toString()))
    }

    override fun logIssueView(item: LibraryItem?) {
    }

    override fun logIssueDismissed(item: LibraryItem?) {
    }

    override fun logIssueClosed(item: LibraryItem) {
    }

    override fun logToggle(permission: String, enabled: Boolean) {
    }

    override fun logScreenExit(context: Activity) {
    }

    override fun logSourceEvent(type: AnalyticsSource.AnalyticsCategory, action: String) {
    }

    override fun logContentEvent(article: Article, action: String) {
        logEvent("PR_Translate", hashMapOf<String, Any?>("title" to article.slug, "action" to action))
    }

    override fun logActionWithLabel(context: Activity, type: String, term: String) {
        logEvent("PR_Search_Dropdown_Clicked", hashMapOf<String, Any?>("term" to term, "type" to type))
    }

    override fun logEventWithLabel(from: String, to: String) {
        logEvent("PR_Translate", hashMapOf<String, Any?>("from" to from, "to" to to))
    }

    override fun logContentViewed(context: Activity, article: Article) {
        // A missing headline is sent as "" through orEmpty().
        logEvent("PR_Article_Text", hashMapOf<String, Any?>("title" to article.channelId, "date" to article.dateString, "headline" to (article.headline?.text.orEmpty())))
    }

    override fun logContentOpened(context: Activity, article: Article) {
        logEvent("PR_Comments", hashMapOf<String, Any?>("title" to article.channelId, "date" to article.dateString, "headline" to (article.headline?.text.orEmpty())))
    }

    override fun logNamedScreen(context: Activity, term: String) {
        logEvent("PR_Search_Activated", hashMapOf<String, Any?>("term" to term))
    }

    override fun logOnboardingStep(context: Activity, term: String, contextName: EventTracker.ScreenSource) {
        logEvent("PR_Search", hashMapOf<String, Any?>("term" to term, "scope" to contextName.value))
    }

    override fun logMessage(method: String) {
        logEvent("PR_Signed_Up", hashMapOf<String, Any?>("method" to method))
    }

    override fun logSearch(selection: String) {
        logEvent("PR_Main_Menu", hashMapOf<String, Any?>("selection" to selection))
    }

    override fun logFlowStep(card: EventTracker.FlowStep, action: EventTracker.DialogAction, context: EventTracker.NavigationTab) {
        logEvent("PR_Banner", hashMapOf<String, Any?>("card" to card.value, "action" to action.value, "context" to context.value))
    }


    override fun flush() {
        logEvent("PR_Signin_Form", null)
    }

    override fun resetTracking() {
    }

    override fun clearUser() {
        logEvent("PR_BillingInfo_Added", null)
    }

    override fun logCollectionViewed(context: Activity, collection: Collection) {
        logEvent("PR_Bookmarks", hashMapOf<String, Any?>("label" to collection.name))
    }

    override fun logPurchaseItem(item: EventTracker.PurchaseItem, newspaper: Issue?) {
        // "%.2f" formats using the device's default locale, so 3.5 becomes "3.50", or "3,50" where
        // commas mark decimals. When newspaper is null, the three content_* values are null and
        // are sent as "".
        logEvent("PR_Payment_Selected", hashMapOf<String, Any?>("item_id" to item.itemId, "item_name" to item.itemName, "item_category" to item.itemCategory.value, "price" to "%.2f".format(item.price), "currency" to item.currency, "quantity" to "${item.quantity}", "value" to "%.2f".format(item.value), "content_id" to newspaper?.cid, "content_name" to newspaper?.key, "content_category" to newspaper?.type?.getAnalyticsName()))
    }

    override fun logScreenView(context: Activity) {
        logEvent("PR_Feed_Flow", null)
    }

    override fun logScreenShown(context: Activity) {
    }

    override fun logReady() {
    }

    override fun trackCarouselTap(activity: Activity, index: Int, title: String) {
        // ListPosition is sent as a string, so index 2 becomes "2". HotspotID and industry fall
        // back to "0" as in logIssueOpened.
        logEvent("PR_Sponsor_tap_Carousel", hashMapOf<String, Any?>("Title" to title, "ListPosition" to "$index", "HotspotID" to (if (hotzoneController.status.hotspotId.isNullOrEmpty()) "0" else hotzoneController.status.hotspotId).toString(), "industry" to (if (hotzoneController.status.category.isNullOrEmpty()) "0" else hotzoneController.status.category).toString()))
    }

    override fun trackWelcomeMessageTap(activity: Activity, index: Int, title: String) {
        logEvent("PR_Sponsor_tap_WelcomeMessage", hashMapOf<String, Any?>("Title" to title, "ListPosition" to "$index", "HotspotID" to (if (hotzoneController.status.hotspotId.isNullOrEmpty()) "0" else hotzoneController.status.hotspotId).toString(), "industry" to (if (hotzoneController.status.category.isNullOrEmpty()) "0" else hotzoneController.status.category).toString()))
    }

    override fun logTrialStart() {
    }

    override fun logContentLoaded(navigationType: String, direction: String, article: Article, dataLoaded: Boolean) {

    }

    /**
     * The Braze user id is the string form of s.expiryTime. A switch happens only for a registered
     * user, or after an earlier switch has been recorded, and only when the id differs from the
     * current one.
     */
    fun linkService(s: Service) {
        val providerId = "${s.expiryTime}"
        val needsChange = s.isRegisteredUser || storage.getBoolean("userWasChange", false)
        if (appboy.currentUser?.userId != providerId && needsChange) {
            appboy.changeUser(providerId)
            // In a SharedPreferences editor, clear() is applied before the puts no matter the call
            // order, so the flag survives the wipe. Clearing the cache makes each later
            // putIfChanged resend its attribute to the new user.
            storage.edit {
                clear()
                putBoolean("userWasChange", true)
            }
        }

        // Runs on every call, even when the user did not change. Unchanged values are held back by
        // putIfChanged.
        syncLinkedServices()
        val user = appboy.currentUser
        if (user != null) {
            // User info is handled on the main thread. The subscription state is handled on
            // whatever thread loadSubscriptionState emits on.
            AppUtils.loadUserInfo(s).observeOn(AndroidSchedulers.mainThread()).subscribe(UserInfoConsumer(user, this, s))
            AppUtils.loadSubscriptionState(s).subscribe(SubscriptionConsumer(user, this, s))
        }

    }

    /**
     * Sets the subscription name and type on each successful load with no caching. An error
     * arrives as a null state and is ignored.
     */
    class SubscriptionConsumer(private val user: AppboyUser, private val analytics: BrazeAnalytics, s: Service) : BiConsumer<SubscriptionState, Throwable> {
        override fun accept(t: SubscriptionState?, u: Throwable?) {
            if (t != null) {
                user.setCustomUserAttribute("SubscriptionName", t.planName)
                user.setCustomUserAttribute("SubscriptionType", t.token)
            }
        }
    }

    /**
     * On a successful load, each profile field is compared with its cached copy and sent only if
     * it changed. An error gives a null UserInfo and changes nothing.
     */
    class UserInfoConsumer(@JvmField val user: AppboyUser, private val analytics: BrazeAnalytics, s: Service) : BiConsumer<UserInfo, Throwable> {
        override fun accept(t: UserInfo?, u: Throwable?) {
            if (t != null) {
                putIfChanged(analytics.storage, "firstName", t.firstName) { user.setFirstName(t.firstName) }
                putIfChanged(analytics.storage, "lastName", t.lastName) { user.setLastName(t.lastName) }
                putIfChanged(analytics.storage, "email", t.email) { user.setEmail(t.email) }
                // The promotional flag is cached as the string "true" or "false", so a change in
                // either direction is detected.
                putIfChanged(analytics.storage, "casl", "${t.enablePromotional}") { user.setCustomUserAttribute("casl", t.enablePromotional) }

                // On Android O and later, notifications count as enabled only if the app-level
                // switch is on and the app's named channel is not set to IMPORTANCE_NONE.
                var pushEnabled = NotificationManagerCompat.from(analytics.context).areNotificationsEnabled()
                if (pushEnabled && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationManager = analytics.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val channel = notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel")
                    pushEnabled = channel.importance != NotificationManager.IMPORTANCE_NONE
                }
                // Sends OPTED_IN or UNSUBSCRIBED only when the "true"/"false" value differs from
                // the cached one.
                putIfChanged(analytics.storage, "push_enabled", "$pushEnabled") { user.setPushNotificationSubscriptionType(if (pushEnabled) NotificationSubscriptionType.OPTED_IN else NotificationSubscriptionType.UNSUBSCRIBED) }


            }
        }

    }

    /**
     * Does nothing while Braze has no current user.
     */
    fun syncLinkedServices() {
        appboy.currentUser?.let { user ->
            val linkedServices = serviceManager.allServices.map { it.name }
            // Compares the comma-joined names, so ["A","B"] is cached as "A,B", and a change in
            // order counts as a change. An empty list gives "", which differs from a missing cache
            // entry, so the first sync sends an empty array.
            putIfChanged(storage, "LinkedServices", linkedServices.joinToString(",") { it }) {
                user.setCustomAttributeArray("LinkedServices", linkedServices.toTypedArray())
            }
        }
    }

    companion object {
        @JvmStatic
        fun putIfChanged(storage: SharedPreferences, propertyName: String, newValue: String?, action: () -> Unit) {
            val oldValue = storage.getString(propertyName, null)
            if (oldValue != newValue) {
                storage.edit {
                    putString(propertyName, newValue)
                }
                action()
            }
        }
    }

    /**
     * Lets through only pair events whose service is enabled.
     */
    object ServiceUpdateFilter : Predicate<ServicePairEvent> {
        override fun test(t: ServicePairEvent): Boolean = t.service.enabled
    }

    /**
     * Lets through only flag events that are enabled.
     */
    object FlagChangeFilter : Predicate<ServiceFlagEvent> {
        override fun test(t: ServiceFlagEvent): Boolean = t.enabled
    }

    init {
        // The same listener receives incoming push messages and the Firebase instance-id result
        // once that task completes.
        val pushListener = PushTokenRegistrar(context, storage)
        GcmListener.messageListeners.add(pushListener)
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(TokenCompleteListener<Any>(pushListener))

        // Links the default service at construction, if there is one, so a Braze user is set
        // before any bus event arrives.
        serviceManager.defaultService?.let {
            linkService(it)
        }

        // An enabled service triggers linkService, which itself syncs linked services. The next
        // subscription syncs again for every pair event, and putIfChanged suppresses the duplicate
        // send.
        RxBus.instance.observe(ServicePairEvent::class.java).filter(ServiceUpdateFilter).subscribe { event ->
            linkService(event.service)
        }

        RxBus.instance.observe(ServicePairEvent::class.java).subscribe {
            syncLinkedServices()
        }
        RxBus.instance.observe(ServiceFlagEvent::class.java).filter(FlagChangeFilter).subscribe {
            syncLinkedServices()
        }
        // Account setting changes relink whether or not the service is enabled.
        RxBus.instance.observe(AccountSettingChangedEvent::class.java).subscribe { event ->
            linkService(event.service)
        }

        // Hotspot id and category are sent on every status update without caching. Empty values
        // become "0", and nothing is sent while there is no current user.
        hotzoneController.subscribeToStatus {
            appboy.currentUser?.let { user ->
                val status = "${if (it.hotspotId.isNullOrEmpty()) "0" else it.hotspotId}"
                val idsting = "${if (it.category.isNullOrEmpty()) "0" else it.category}"
                user.setCustomUserAttribute("HotspotID", status)
                user.setCustomUserAttribute("HotspotCategory", idsting)
            }

        }
    }
}
