/*
 * Reports analytics for only two tracker events, closing an issue and dismissing one. Each of
 * these gets the config from the repository, cached or freshly fetched. When the matching flag is
 * on, it asks the data service to build and send a payload for the item. Every other callback only
 * rejects null arguments, or does nothing at all.
 */
package app.analytics.kym.config;

import android.app.Activity;

import app.analytics2.EventTracker;
import app.catalog2.Issue;
import app.issue.download.LibraryItem;
import app.issue.layout.AnalyticsSource;
import app.issue.layout.Article;

import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.io.IOException;
import java.util.Objects;
import io.reactivex.functions.Consumer;

public final class KymAnalyticsListener implements EventTracker {

    public final KymAnalyticsConfigRepository config;
    public final KymAnalyticsDataService service;
    /**
     * Both collaborators must be non-null. They are final and are shared by the two reporting
     * callbacks.
     */
    public KymAnalyticsListener(KymAnalyticsConfigRepository config, KymAnalyticsDataService service) {
        super();
        Objects.requireNonNull(config, "config");
        Objects.requireNonNull(service, "service");
        this.config = config;
        this.service = service;
    }


    /**
     * Session, lifecycle and flush callbacks have no effect here.
     */
    @Override
    public void logSessionStart() {

    }

    @Override
    public void logSessionEnd() {

    }

    @Override
    public void logAppOpen() {

    }

    @Override
    public void logFlush() {

    }

    @Override
    public void logReady() {

    }

    /**
     * Throws NullPointerException when either argument is null and otherwise records nothing, like
     * the other checking callbacks.
     */
    @Override
    public void logEventWithLabel(String from, String to) {
        Objects.requireNonNull(from, "from");
        Objects.requireNonNull(to, "to");
    }

    @Override
    public void logMessage(String copy) {
        Objects.requireNonNull(copy, "copy");
    }

    @Override
    public void logNamedScreen(Activity context, String path) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(path, "path");
    }

    @Override
    public void logSearch(String selection) {
        Objects.requireNonNull(selection, "selection");
    }

    @Override
    public void logContentTap(ContentType content, String title) {
        Objects.requireNonNull(content, "content");
        Objects.requireNonNull(title, "title");
    }

    @Override
    public void logToggle(String permission, boolean isOn) {
        Objects.requireNonNull(permission, "permission");
    }

    @Override
    public void logEventForActivity(Activity context, String section) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(section, "section");
    }

    @Override
    public void logNamedEvent(Activity context, String term) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(term, "term");
    }

    @Override
    public void logServiceEvent(String method, Service service) {
        Objects.requireNonNull(method, "method");
        Objects.requireNonNull(service, "service");
    }

    @Override
    public void logContentLoaded(String navigationType, String direction, Article article, boolean loadMore) {
        Objects.requireNonNull(navigationType, "navigationType");
        Objects.requireNonNull(direction, "direction");
        Objects.requireNonNull(article, "article");
    }

    @Override
    public void logContentViewed(Activity context, Article article) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(article, "article");
    }

    @Override
    public void logContentOpened(Activity context, Article article) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(article, "article");
    }

    @Override
    public void logContentEvent(Article article, String action) {
        Objects.requireNonNull(article, "article");
        Objects.requireNonNull(action, "action");
    }

    @Override
    public void logIssueOpened(Activity context, LibraryItem newspaper) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(newspaper, "newspaper");
    }

    @Override
    public void logUserProperty(String method) {
        Objects.requireNonNull(method, "method");
    }

    @Override
    public void clearUser() {

    }

    @Override
    public void logSignIn() {

    }

    @Override
    public void logTrialStart() {

    }

    @Override
    public void resetTracking() {

    }

    /**
     * amount is not checked; only currency must be non-null.
     */
    @Override
    public void logRevenue(double amount, String currency) {
        Objects.requireNonNull(currency, "currency");
    }

    @Override
    public void logSignOut() {

    }

    @Override
    public void flush() {

    }

    /**
     * Showing an issue sends nothing; only closing or dismissing one does.
     */
    @Override
    public void logIssueShown(Activity context, LibraryItem newspaper) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(newspaper, "newspaper");
    }

    /**
     * Subscribing starts the config lookup. On a fresh cache the consumer runs at once on the
     * caller's thread. After a network fetch it runs on the IO thread, once this method has
     * already returned.
     */
    @Override
    public void logIssueClosed(final LibraryItem item) {
        Objects.requireNonNull(item, "item");
        // Errors are turned into a config by the repository's fallback, so the consumer receives a
        // value even when the fetch fails.
        config.fetchConfig().subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws IOException {
                // A failed fetch gives the last config or, when none was ever loaded, one with
                // tracking off, so nothing is sent.
                if (((KymAnalyticsConfig) o).downloadTrackEnable) {
                    KymAnalyticsDataService service = KymAnalyticsListener.this.service;
                    Objects.requireNonNull(service);
                    Objects.requireNonNull(item, "item");
                    // The payload is built with the type "download" and the closed item, which is
                    // captured as final for use inside the consumer.
                    service.send(service.createPayload("download", item));
                }
            }
        });
    }

    @Override
    public void logPurchaseItem(PurchaseItem item, Issue issue) {
        Objects.requireNonNull(item, "item");
    }

    @Override
    public void logSourceEvent(AnalyticsSource.AnalyticsCategory type, String action) {
        Objects.requireNonNull(type, "type");
        Objects.requireNonNull(action, "action");
    }

    @Override
    public void logCollectionViewed(Activity context, Collection collection) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(collection, "collection");
    }

    @Override
    public void logFragmentStart(Activity context) {
        Objects.requireNonNull(context, "context");
    }

    @Override
    public void logFragmentStop(Activity context) {
        Objects.requireNonNull(context, "context");
    }

    @Override
    public void logActivityStop(Activity context) {
        Objects.requireNonNull(context, "context");
    }

    @Override
    public void logActivityClose(Activity context) {
        Objects.requireNonNull(context, "context");
    }

    @Override
    public void logActionWithLabel(Activity context, String type, String term) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(type, "type");
        Objects.requireNonNull(term, "term");
    }

    @Override
    public void logSettingsShown(Activity context) {
        Objects.requireNonNull(context, "context");
    }

    @Override
    public void logActivityResume(Activity context) {
        Objects.requireNonNull(context, "context");
    }

    @Override
    public void logPromoShown(Activity context) {
        Objects.requireNonNull(context, "context");
    }

    @Override
    public void logPurchaseCompleted(Issue newspaper) {
        Objects.requireNonNull(newspaper, "newspaper");
    }

    @Override
    public void logPurchase(Issue newspaper) {
        Objects.requireNonNull(newspaper, "newspaper");
    }

    /**
     * Unlike logIssueClosed, a null item is allowed here. The config is still fetched, but nothing
     * is sent.
     */
    @Override
    public void logIssueDismissed(final LibraryItem item) {
        config.fetchConfig().subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws IOException {
                // A send needs both the read flag on and a non-null item.
                if (!((KymAnalyticsConfig) o).readTrackEnable || item == null) {
                } else {
                    KymAnalyticsDataService service = KymAnalyticsListener.this.service;
                    // The page is read inside the consumer, so it is the item's page when the
                    // config arrives, which after a network fetch can be later than the dismissal.
                    int progress = item.currentPageNumber;
                    Objects.requireNonNull(service);
                    Objects.requireNonNull(item, "item");
                    KymAnalyticsDataService.Payload payload = service.createPayload("read", item);
                    // The page number goes out as decimal text, so page 12 becomes "12".
                    payload.setPageNumber(String.valueOf(progress));
                    service.send(payload);
                }
            }
        });
    }

    /**
     * Viewing an issue has no effect, not even a null check.
     */
    @Override
    public void logIssueView(LibraryItem issue) {

    }

    @Override
    public void logActivityOpen(Activity context) {
        Objects.requireNonNull(context, "context");
    }

    @Override
    public void logPurchaseStart(Activity context, Issue newspaper) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(newspaper, "newspaper");
    }

    @Override
    public void logPromoDismissed(Activity context) {
        Objects.requireNonNull(context, "context");
    }

    @Override
    public void logOnboardingStep(Activity context, String term, ScreenSource contextName) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(term, "term");
        Objects.requireNonNull(contextName, "contextName");
    }

    @Override
    public void logActivityPause(Activity context) {
        Objects.requireNonNull(context, "context");
    }

    @Override
    public void logActivityCreate(Activity context) {
        Objects.requireNonNull(context, "context");
    }

    @Override
    public void logActivityPaused(Activity context) {
        Objects.requireNonNull(context, "context");
    }

    /**
     * All three arguments must be non-null; nothing is recorded.
     */
    @Override
    public void logFlowStep(FlowStep card, DialogAction action, NavigationTab context) {
        Objects.requireNonNull(card, "card");
        Objects.requireNonNull(action, "action");
        Objects.requireNonNull(context, "context");
    }

    @Override
    public void logActivityDestroy(Activity context) {
        Objects.requireNonNull(context, "context");
    }

    @Override
    public void logSubscriptionKind(SubscriptionKind type) {
        Objects.requireNonNull(type, "type");
    }

    @Override
    public void logScreenView(Activity context) {
        Objects.requireNonNull(context, "context");
    }

    @Override
    public void logScreenShown(Activity activity) {
        Objects.requireNonNull(activity, "activity");
    }

    /**
     * Like the other screen callbacks, this only rejects a null argument.
     */
    @Override
    public void logScreenExit(Activity context) {
        Objects.requireNonNull(context, "context");
    }
}
