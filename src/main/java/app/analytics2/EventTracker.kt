/*
 * Declares the analytics contract: one method for each moment that can be logged, such as app and
 * session lifecycle, activity and fragment lifecycle, screens, issues, articles, purchases,
 * onboarding and promos. Nested enums and a purchase record serve as arguments. No behaviour lives
 * here; each implementation decides what every call sends and when.
 */
package app.analytics2

import android.app.Activity
import app.catalog2.Issue
import app.issue.download.LibraryItem
import app.issue.layout.AnalyticsSource
import app.issue.layout.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

interface EventTracker {
    /**
     * Each constant carries a readable string in value that differs from its name, e.g.
     * BundleSubscription has the value "Bundle".
     */
    enum class SubscriptionKind(val value: String) {
        SingleCopy("Single Copy"), BundleSubscription("Bundle"), PremiumSubscription("Subscription")
    }

    /**
     * Values are lowercase snake-case strings, e.g. SingleCopy gives "single_copy", unlike the
     * "Single Copy" of SubscriptionKind.SingleCopy.
     */
    enum class PurchaseType(val value: String){
        Subscription("subscription"), SingleCopy("single_copy"), Unknown("unknown")
    }

    /**
     * Has no value string, so only the constant's name can identify the type.
     */
    enum class ContentType {
        Article, Issue, Comment, Campaign
    }

    /**
     * Onboarding_Interest carries "Onboarding Interests", so a constant's name cannot stand in for
     * its value.
     */
    enum class ScreenSource(val value: String) {
        ForYou("For You"), Publications("Publications"), Onboarding_Interest("Onboarding Interests"), Onboarding_Titles("Onboarding Publications"), Newspaper("Issue replica")
    }

    data class PurchaseItem(
        @JvmField val itemId: String,
        @JvmField val itemName: String,
        @JvmField val itemCategory: PurchaseType,
        @JvmField val price: Double,
        @JvmField val currency: String,
        @JvmField val quantity: Int,
        @JvmField val value: Double,
        @JvmField val isPremium: Boolean
    )

    /**
     * FensaTor carries the value "Premium Trial", so the constant and its string do not share a
     * name.
     */
    enum class FlowStep(val value: String) {
        FensaTor("Premium Trial"),
        HotSpotServices("HotSpot Services"),
        Personalization("Personalization"),
        PersonalizationCompleted("Personalization Completed")
    }

    enum class DialogAction(val value: String) {
        Close("close"),
        Proceed("proceed"), Presented("presented")
    }

    /**
     * ForYou and Publications also appear in ScreenSource with the same strings, but the two enums
     * are distinct types and cannot be swapped for each other.
     */
    enum class NavigationTab(val value: String) {
        ForYou("For You"), Publications("Publications"), Accounts("Accounts")
    }

    fun logAppOpen()
    fun logSignIn()
    fun logSignOut()
    fun logSessionStart()
    fun logSessionEnd()

    fun logEventForActivity(activity: Activity, name: String)
    fun logNamedEvent(activity: Activity, name: String)
    fun logNamedScreen(activity: Activity, name: String)

    fun logEventWithLabel(event: String, label: String)
    fun logActionWithLabel(activity: Activity, action: String, label: String)

    fun logScreenView(activity: Activity)

    fun logActivityCreate(activity: Activity)
    fun logActivityPaused(activity: Activity)
    fun logActivityResume(activity: Activity)
    fun logActivityPause(activity: Activity)
    fun logActivityStop(activity: Activity)
    fun logActivityOpen(activity: Activity)
    fun logActivityClose(activity: Activity)
    fun logActivityDestroy(activity: Activity)

    fun logContentLoaded(screenName: String, action: String, article: Article, isPremium: Boolean)
    fun logContentTap(type: ContentType, name: String)


    fun logIssueOpened(activity: Activity, item: LibraryItem)
    fun logIssueShown(activity: Activity, item: LibraryItem)
    /**
     * Unlike logIssueOpened and logIssueClosed, logIssueView and logIssueDismissed accept a null
     * item, so implementations must handle that case.
     */
    fun logIssueView(item: LibraryItem?)
    fun logIssueDismissed(item: LibraryItem?)
    fun logIssueClosed(item: LibraryItem)

    fun logContentOpened(activity: Activity, article: Article)

    fun logContentEvent(article: Article, event: String)
    fun logContentViewed(activity: Activity, article: Article)

    fun logPurchase(issue: Issue)
    fun logPurchaseStart(activity: Activity, issue: Issue)
    fun logPurchaseCompleted(issue: Issue)
    fun logTrialStart()
    /**
     * issue is nullable, so a purchase item can be logged with no issue attached.
     */
    fun logPurchaseItem(purchaseItem: PurchaseItem, issue: Issue?)

    fun logScreenShown(activity: Activity)
    fun logScreenExit(activity: Activity)

    fun logFragmentStart(activity: Activity)
    fun logFragmentStop(activity: Activity)

    fun logServiceEvent(serviceName: String, cause: Service)


    fun logUserProperty(name: String)

    fun logRevenue(value: Double, currency: String)

    fun logToggle(name: String, enabled: Boolean)

    fun logSearch(query: String)

    fun logCollectionViewed(activity: Activity, collection: Collection)

    fun logOnboardingStep(activity: Activity, step: String, source: ScreenSource)
    /**
     * Takes only enum arguments, so every value passed must be one of the listed constants.
     */
    fun logFlowStep(name: FlowStep, action: DialogAction, origin: NavigationTab)
    fun logSourceEvent(step: AnalyticsSource.AnalyticsCategory, source: String)

    fun logSettingsShown(activity: Activity)


    fun logPromoShown(activity: Activity)
    fun logPromoDismissed(activity: Activity)

    fun logReady()

    /**
     * These take no arguments; what gets flushed, reset or cleared is left to the implementation.
     */
    fun flush()
    fun resetTracking()
    fun clearUser()

    fun logSubscriptionKind(kind: SubscriptionKind)
    fun logMessage(s:String)
    fun logFlush()
}
