package app.analytics.kym.config;

import android.app.Activity;

import c1.v.c.k;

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

/**
 * Tracker that sends only issue download and read events; every other event is ignored beyond
 * argument null checks.
 */
public final class KymAnalyticsListener implements EventTracker {

    public final KymAnalyticsConfigRepository config;
    public final KymAnalyticsDataService service;
    public KymAnalyticsListener(KymAnalyticsConfigRepository config, KymAnalyticsDataService service) {
        super();
        k.e(config, "config");
        k.e(service, "service");
        this.config = config;
        this.service = service;
    }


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
     * Required by the tracker interface; this tracker records nothing for this event.
     */
    @Override
    public void logEventWithLabel(String from, String to) {
        k.e(from, "from");
        k.e(to, "to");
    }

    @Override
    public void logMessage(String copy) {
        k.e(copy, "copy");
    }

    @Override
    public void logNamedScreen(Activity context, String path) {
        k.e(context, "context");
        k.e(path, "path");
    }

    @Override
    public void logSearch(String selection) {
        k.e(selection, "selection");
    }

    @Override
    public void logContentTap(ContentType content, String title) {
        k.e(content, "content");
        k.e(title, "title");
    }

    @Override
    public void logToggle(String permission, boolean isOn) {
        k.e(permission, "permission");
    }

    @Override
    public void logEventForActivity(Activity context, String section) {
        k.e(context, "context");
        k.e(section, "section");
    }

    @Override
    public void logNamedEvent(Activity context, String term) {
        k.e(context, "context");
        k.e(term, "term");
    }

    @Override
    public void logServiceEvent(String method, Service service) {
        k.e(method, "method");
        k.e(service, "service");
    }

    @Override
    public void logContentLoaded(String navigationType, String direction, Article article, boolean loadMore) {
        k.e(navigationType, "navigationType");
        k.e(direction, "direction");
        k.e(article, "article");
    }

    @Override
    public void logContentViewed(Activity context, Article article) {
        k.e(context, "context");
        k.e(article, "article");
    }

    @Override
    public void logArticleShown(Activity context, Article article) {
        k.e(context, "context");
        k.e(article, "article");
    }

    @Override
    public void logContentEvent(Article article, String action) {
        k.e(article, "article");
        k.e(action, "action");
    }

    @Override
    public void logIssueOpened(Activity context, LibraryItem newspaper) {
        k.e(context, "context");
        k.e(newspaper, "newspaper");
    }

    @Override
    public void logUserProperty(String method) {
        k.e(method, "method");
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

    @Override
    public void logRevenue(double amount, String currency) {
        k.e(currency, "currency");
    }

    @Override
    public void logSignOut() {

    }

    @Override
    public void logAppClose() {

    }

    @Override
    public void logIssueShown(Activity context, LibraryItem newspaper) {
        k.e(context, "context");
        k.e(newspaper, "newspaper");
    }

    @Override
    public void logIssueClosed(final LibraryItem item) {
        k.e(item, "item");
        // The config is fetched, possibly from cache, on each close; a download event is sent only
        // when download tracking is enabled.
        config.fetchConfig().x(new s1.c.d0.e() {
            @Override
            public void accept(Object o) throws IOException {
                // If the fetch fell back to a null config, this cast and field access throws and
                // the error handler receives it instead of sending.
                if (((KymAnalyticsConfig) o).downloadTrackEnable) {
                    KymAnalyticsDataService service = KymAnalyticsListener.this.service;
                    Objects.requireNonNull(service);
                    k.e(item, "item");
                    service.send(service.createPayload("download", item));
                }
            }
        }, s1.c.e0.b.a.e);
    }

    @Override
    public void logPurchaseItem(PurchaseItem item, Issue issue) {
        k.e(item, "item");
    }

    @Override
    public void logSourceEvent(AnalyticsSource.AnalyticsCategory type, String action) {
        k.e(type, "type");
        k.e(action, "action");
    }

    @Override
    public void logCollectionViewed(Activity context, Collection collection) {
        k.e(context, "context");
        k.e(collection, "collection");
    }

    @Override
    public void logFragmentStart(Activity context) {
        k.e(context, "context");
    }

    @Override
    public void logFragmentStop(Activity context) {
        k.e(context, "context");
    }

    @Override
    public void logActivityStop(Activity context) {
        k.e(context, "context");
    }

    @Override
    public void logActivityClose(Activity context) {
        k.e(context, "context");
    }

    @Override
    public void logActionWithLabel(Activity context, String type, String term) {
        k.e(context, "context");
        k.e(type, "type");
        k.e(term, "term");
    }

    @Override
    public void logSettingsShown(Activity context) {
        k.e(context, "context");
    }

    @Override
    public void logActivityResume(Activity context) {
        k.e(context, "context");
    }

    @Override
    public void logPromoShown(Activity context) {
        k.e(context, "context");
    }

    @Override
    public void logPurchaseCompleted(Issue newspaper) {
        k.e(newspaper, "newspaper");
    }

    @Override
    public void logPurchase(Issue newspaper) {
        k.e(newspaper, "newspaper");
    }

    /**
     * Unlike the other handlers this accepts a null item, and then sends nothing.
     */
    @Override
    public void logIssueDismissed(final LibraryItem item) {
        config.fetchConfig().x(new s1.c.d0.e() {
            @Override
            public void accept(Object o) throws IOException {
                // A read event needs both read tracking enabled and an item; otherwise the config
                // result is dropped.
                if (!((KymAnalyticsConfig) o).readTrackEnable || item == null) {
                } else {
                    KymAnalyticsDataService service = KymAnalyticsListener.this.service;
                    // Progress is read when the config arrives, not when the issue was dismissed,
                    // so it reflects the item's state at send time.
                    int progress = item.readProgress;
                    Objects.requireNonNull(service);
                    k.e(item, "item");
                    KymAnalyticsDataService.Payload payload = service.createPayload("read", item);
                    // Progress is sent as its decimal text, e.g. 75 becomes "75".
                    payload.progress = String.valueOf(progress);
                    service.send(payload);
                }
            }
        }, s1.c.e0.b.a.e);
    }

    /**
     * Viewing an issue sends nothing; only dismissal produces a read event.
     */
    @Override
    public void logIssueView(LibraryItem issue) {

    }

    @Override
    public void logActivityOpen(Activity context) {
        k.e(context, "context");
    }

    @Override
    public void logPurchaseStart(Activity context, Issue newspaper) {
        k.e(context, "context");
        k.e(newspaper, "newspaper");
    }

    @Override
    public void logPromoDismissed(Activity context) {
        k.e(context, "context");
    }

    @Override
    public void logOnboardingStep(Activity context, String term, ScreenSource contextName) {
        k.e(context, "context");
        k.e(term, "term");
        k.e(contextName, "contextName");
    }

    @Override
    public void logActivityPause(Activity context) {
        k.e(context, "context");
    }

    @Override
    public void logActivityCreate(Activity context) {
        k.e(context, "context");
    }

    @Override
    public void logActivityPaused(Activity context) {
        k.e(context, "context");
    }

    @Override
    public void logFlowStep(FlowStep card, DialogAction action, NavigationTab context) {
        k.e(card, "card");
        k.e(action, "action");
        k.e(context, "context");
    }

    @Override
    public void logActivityDestroy(Activity context) {
        k.e(context, "context");
    }

    @Override
    public void setServiceConfig(SubscriptionKind type) {
        k.e(type, "type");
    }

    @Override
    public void logScreenView(Activity context) {
        k.e(context, "context");
    }

    @Override
    public void logScreenShown(Activity activity) {
        k.e(activity, "activity");
    }

    @Override
    public void logScreenExit(Activity context) {
        k.e(context, "context");
    }
}
