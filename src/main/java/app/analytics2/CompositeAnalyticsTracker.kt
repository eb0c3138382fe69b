/*
 * Fans every analytics call out to a list of trackers, so the rest of the app can hold one object
 * that implements four tracker interfaces. Calls declared by EventTracker go to every entry of
 * trackers in list order. Sponsor, search and page-view calls first go through filterIsInstance,
 * which keeps only the entries that implement that interface. The only shared state is the
 * trackers list. It starts as a copy of the constructor set, grows through addTracker, and is read
 * afresh on each call, so a tracker added later gets only events sent after it was added. No event
 * is buffered, reordered or altered on the way through.
 */
package app.analytics2

import android.app.Activity
import app.catalog2.Issue
import app.issue.download.LibraryItem
import app.issue.layout.AnalyticsSource
import app.issue.layout.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * An [EventTracker] that delegates all behavior to a set of trackers added at runtime.
 */
class CompositeAnalyticsTracker(
    registeredTrackers: Set<EventTracker>,
) : EventTracker,SponsorAnalytics,SearchAnalytics,PageViewAnalytics {

    /**
     * Public and mutable, so callers can also change entries directly. The ArrayList constructor
     * copies the set, so later changes to the set passed in are not seen here, and the starting
     * order is that set's iteration order. Each dispatch iterates this list directly, so it must
     * not be modified while an event is being dispatched over it.
     */
    @JvmField
    val trackers: MutableList<EventTracker> = ArrayList(registeredTrackers)

    /**
     * Appends at the end, so the new tracker is called after all existing ones. Duplicates are not
     * checked, so adding the same tracker twice makes it receive every event twice. ArrayList.add
     * returns true, so the result is always true.
     */
    fun addTracker(tracker: EventTracker): Boolean {
        return trackers.add(tracker)
    }

    override fun logSessionStart() {
        // Every EventTracker method here follows this pattern. With an empty list the call does
        // nothing. If one tracker throws, the exception leaves forEach and the trackers after it
        // do not receive that event.
        trackers.forEach { it.logSessionStart() }
    }

    override fun logSessionEnd() {
        trackers.forEach { it.logSessionEnd() }
    }

    override fun logUserProperty(copy: String) {
        trackers.forEach { it.logUserProperty(copy) }
    }

    override fun logContentTap(
        content: EventTracker.ContentType,
        title: String,
    ) {
        trackers.forEach { it.logContentTap(content, title) }
    }

    override fun logNamedScreen(
        context: Activity,
        term: String,
    ) {
        trackers.forEach { it.logNamedScreen(context, term) }
    }

    override fun logMessage(method: String) {
        trackers.forEach { it.logMessage(method) }
    }

    override fun logToggle(
        permission: String,
        value: Boolean,
    ) {
        trackers.forEach { it.logToggle(permission, value) }
    }

    override fun logEventForActivity(
        context: Activity,
        path: String,
    ) {
        trackers.forEach { it.logEventForActivity(context, path) }
    }

    override fun logFragmentStart(context: Activity) {
        trackers.forEach { it.logFragmentStart(context) }
    }

    override fun logFragmentStop(context: Activity) {
        trackers.forEach { it.logFragmentStop(context) }
    }

    override fun logActionWithLabel(
        context: Activity,
        type: String,
        term: String,
    ) {
        trackers.forEach { it.logActionWithLabel(context, type, term) }
    }

    override fun logEventWithLabel(
        from: String,
        to: String,
    ) {
        trackers.forEach { it.logEventWithLabel(from, to) }
    }

    override fun logScreenView(context: Activity) {
        trackers.forEach { it.logScreenView(context) }
    }

    override fun logContentViewed(
        context: Activity,
        article: Article,
    ) {
        trackers.forEach { it.logContentViewed(context, article) }
    }

    override fun logNamedEvent(
        context: Activity,
        section: String,
    ) {
        trackers.forEach { it.logNamedEvent(context, section) }
    }

    /**
     * The nullable item is forwarded as is, so a null reaches every tracker and each must handle
     * it itself.
     */
    override fun logIssueView(newspaper: LibraryItem?) {
        trackers.forEach { it.logIssueView(newspaper) }
    }

    override fun logCollectionViewed(
        context: Activity,
        collection: Collection,
    ) {
        trackers.forEach { it.logCollectionViewed(context, collection) }
    }

    override fun logContentOpened(
        context: Activity,
        article: Article,
    ) {
        trackers.forEach { it.logContentOpened(context, article) }
    }

    override fun logSignIn() {
        trackers.forEach { it.logSignIn() }
    }

    override fun logContentEvent(
        article: Article,
        action: String,
    ) {
        trackers.forEach { it.logContentEvent(article, action) }
    }

    override fun logIssueOpened(
        context: Activity,
        newspaper: LibraryItem,
    ) {
        trackers.forEach { it.logIssueOpened(context, newspaper) }
    }

    override fun logIssueShown(
        context: Activity,
        newspaper: LibraryItem,
    ) {
        trackers.forEach { it.logIssueShown(context, newspaper) }
    }

    override fun logPurchaseStart(
        context: Activity,
        newspaper: Issue,
    ) {
        trackers.forEach { it.logPurchaseStart(context, newspaper) }
    }

    override fun logActivityClose(context: Activity) {
        trackers.forEach { it.logActivityClose(context) }
    }

    override fun logTrialStart() {
        trackers.forEach { it.logTrialStart() }
    }

    override fun logScreenShown(context: Activity) {
        trackers.forEach { it.logScreenShown(context) }
    }

    override fun logPurchase(newspaper: Issue) {
        trackers.forEach { it.logPurchase(newspaper) }
    }

    override fun logScreenExit(context: Activity) {
        trackers.forEach { it.logScreenExit(context) }
    }

    override fun logPurchaseCompleted(newspaper: Issue) {
        trackers.forEach { it.logPurchaseCompleted(newspaper) }
    }

    /**
     * As with logIssueView, a null item is forwarded unchanged rather than dropped here.
     */
    override fun logIssueDismissed(newspaper: LibraryItem?) {
        trackers.forEach { it.logIssueDismissed(newspaper) }
    }

    override fun logSettingsShown(context: Activity) {
        trackers.forEach { it.logSettingsShown(context) }
    }

    override fun logPromoDismissed(context: Activity) {
        trackers.forEach { it.logPromoDismissed(context) }
    }

    override fun logFlowStep(
        card: EventTracker.FlowStep,
        action: EventTracker.DialogAction,
        context: EventTracker.NavigationTab,
    ) {
        // The three enum values are passed together in one call per tracker, so each tracker sees
        // the same step, action and tab combination.
        trackers.forEach { it.logFlowStep(card, action, context) }
    }

    override fun logRevenue(
        amount: Double,
        currency: String,
    ) {
        // Amount and currency pass through unconverted and unchecked, so any rounding or currency
        // validation happens, if at all, inside each tracker.
        trackers.forEach { it.logRevenue(amount, currency) }
    }

    override fun logContentLoaded(
        navigationType: String,
        direction: String,
        article: Article,
        value: Boolean,
    ) {
        trackers.forEach { it.logContentLoaded(navigationType, direction, article, value) }
    }

    override fun flush() {
        // flush and logFlush are separate EventTracker methods, and each is forwarded only under
        // its own name, so calling one never triggers the other on any tracker.
        trackers.forEach { it.flush() }
    }

    override fun logSourceEvent(
        type: AnalyticsSource.AnalyticsCategory,
        action: String,
    ) {
        trackers.forEach { it.logSourceEvent(type, action) }
    }

    override fun clearUser() {
        trackers.forEach { it.clearUser() }
    }

    override fun logAppOpen() {
        trackers.forEach { it.logAppOpen() }
    }

    override fun logActivityCreate(context: Activity) {
        trackers.forEach { it.logActivityCreate(context) }
    }

    override fun logActivityResume(context: Activity) {
        trackers.forEach { it.logActivityResume(context) }
    }

    /** The trackers are attached to the launcher activity once start-up goes on: logged as its opening. */
    fun attachActivity(activity: Activity) = logActivityOpen(activity)

    /**
     * attachActivity routes here, so attaching an activity and logging its opening reach trackers
     * as the same event.
     */
    override fun logActivityOpen(activity: Activity) {
        trackers.forEach { it.logActivityOpen(activity) }
    }

    override fun logActivityStop(context: Activity) {
        trackers.forEach { it.logActivityStop(context) }
    }

    override fun logActivityDestroy(context: Activity) {
        trackers.forEach { it.logActivityDestroy(context) }
    }

    override fun logIssueClosed(item: LibraryItem) {
        trackers.forEach { it.logIssueClosed(item) }
    }

    override fun logPromoShown(context: Activity) {
        trackers.forEach { it.logPromoShown(context) }
    }

    /**
     * logActivityPause and logActivityPaused are distinct methods, and each is forwarded only
     * under its own name. A tracker therefore sees whichever one the caller used, never both for a
     * single call.
     */
    override fun logActivityPause(context: Activity) {
        trackers.forEach { it.logActivityPause(context) }
    }

    override fun logSignOut() {
        trackers.forEach { it.logSignOut() }
    }

    override fun logOnboardingStep(
        context: Activity,
        term: String,
        contextName: EventTracker.ScreenSource,
    ) {
        // The activity, term and screen source are forwarded in the same order they arrive, one
        // call per tracker.
        trackers.forEach { it.logOnboardingStep(context, term, contextName) }
    }

    override fun logPurchaseItem(
        item: EventTracker.PurchaseItem,
        newspaper: Issue?,
    ) {
        // newspaper may be null and is forwarded unchanged, so every tracker must accept a
        // purchase item without an issue.
        trackers.forEach { it.logPurchaseItem(item, newspaper) }
    }

    override fun logServiceEvent(
        method: String,
        service: Service,
    ) {
        trackers.forEach { it.logServiceEvent(method, service) }
    }

    override fun resetTracking() {
        // resetTracking and clearUser are separate calls here. Calling one does not invoke the
        // other on any tracker.
        trackers.forEach { it.resetTracking() }
    }

    override fun logFlush() {
        trackers.forEach { it.logFlush() }
    }

    override fun logReady() {
        trackers.forEach { it.logReady() }
    }

    override fun logSearch(selection: String) {
        trackers.forEach { it.logSearch(selection) }
    }

    override fun logActivityPaused(context: Activity) {
        trackers.forEach { it.logActivityPaused(context) }
    }

    override fun logSubscriptionKind(type: EventTracker.SubscriptionKind) {
        trackers.forEach { it.logSubscriptionKind(type) }
    }

    override fun trackWelcomeMessageTap(
        activity: Activity,
        index: Int,
        title: String,
    ) {
        // Only trackers that implement SponsorAnalytics receive this. filterIsInstance builds a
        // new list on each call, so a tracker implementing none of the extra interfaces is skipped
        // without error. For example, with trackers [A, B] where only B implements
        // SponsorAnalytics, only B is called, with index and title unchanged.
        trackers.filterIsInstance<SponsorAnalytics>().forEach { s ->s.trackWelcomeMessageTap(activity,index,title) }
    }

    override fun trackCarouselTap(
        activity: Activity,
        index: Int,
        title: String,
    ) {
        // Filtered the same way as trackWelcomeMessageTap, so the same subset of trackers gets
        // both sponsor taps.
        trackers.filterIsInstance<SponsorAnalytics>().forEach { s -> s.trackCarouselTap(activity,index,title) }
    }

    override fun trackSearchResults() {
        // Search calls are filtered per call in the same way. A tracker that also implements
        // PageViewAnalytics still appears once in this filtered list, so it gets each search call
        // exactly once.
        trackers.filterIsInstance<SearchAnalytics>().forEach { s -> s.trackSearchResults() }
    }

    override fun trackSearchArticleSeeAllClick() {
        trackers.filterIsInstance<SearchAnalytics>().forEach { s -> s.trackSearchArticleSeeAllClick() }
    }

    override fun trackSearchArticleLoaded(position: Int, isTapped: Boolean) {
        // position and isTapped are forwarded with no range check, so a negative or out-of-range
        // position reaches the trackers as given.
        trackers.filterIsInstance<SearchAnalytics>().forEach { s -> s.trackSearchArticleLoaded(position, isTapped) }
    }

    override fun trackSearchArticleClick(hasData: Boolean) {
        // hasData is forwarded unchanged. The same holds for the publication and interest click
        // methods below.
        trackers.filterIsInstance<SearchAnalytics>().forEach { s -> s.trackSearchArticleClick(hasData) }
    }

    override fun trackSearchPublicationClick(hasData: Boolean) {
        trackers.filterIsInstance<SearchAnalytics>().forEach { s -> s.trackSearchPublicationClick(hasData) }
    }

    override fun trackSearchInterestClick(hasData: Boolean) {
        trackers.filterIsInstance<SearchAnalytics>().forEach { s -> s.trackSearchInterestClick(hasData) }
    }

    override fun trackSearchArticleTabClick() {
        trackers.filterIsInstance<SearchAnalytics>().forEach { s -> s.trackSearchArticleTabClick() }
    }

    override fun trackSearchPublicationTabClick() {
        trackers.filterIsInstance<SearchAnalytics>().forEach { s -> s.trackSearchPublicationTabClick() }
    }

    override fun trackSearchInterestTabClick() {
        trackers.filterIsInstance<SearchAnalytics>().forEach { s -> s.trackSearchInterestTabClick() }
    }

    override fun trackSearchHistoryTermClick() {
        trackers.filterIsInstance<SearchAnalytics>().forEach { s -> s.trackSearchHistoryTermClick() }
    }

    override fun trackSearchPublicationSeeAllClick() {
        trackers.filterIsInstance<SearchAnalytics>().forEach { s -> s.trackSearchPublicationSeeAllClick() }
    }

    override fun trackSearchInterestSeeAllClick() {
        trackers.filterIsInstance<SearchAnalytics>().forEach { s -> s.trackSearchInterestSeeAllClick() }
    }

    /**
     * Page views reach only trackers that implement PageViewAnalytics.
     */
    override fun trackPageView(path: String) {
        // Filtered list order follows trackers. For example, with [A, B] both implementing
        // PageViewAnalytics, A receives the path before B, and the path is not normalised here.
        trackers.filterIsInstance<PageViewAnalytics>().forEach { s -> s.trackPageView(path) }
    }

    /**
     * A free preview was downloaded. No tracker logs this event, so nothing is passed on.
     */
    fun saveFreePreview(item: LibraryItem) {
    }

    /**
     * An issue was opened from an article. No tracker logs this event, so nothing is passed on.
     */
    fun saveRecentIssue(activity: Activity, issue: Issue) {
    }
}
