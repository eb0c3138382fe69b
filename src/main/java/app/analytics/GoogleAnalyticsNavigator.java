/*
 * Turns the app's analytics callbacks from EventTracker and PageViewAnalytics into Google
 * Analytics screen views and events. Callbacks with a body map to a fixed or built screen path
 * through sendScreen, and a few reading callbacks also call trackEvent; the rest are empty. Both
 * helpers pass their hit builders to sendHit. On a first attempt, sendHit may wait for the default
 * service's subscription to load, then adds custom dimensions from the service summary, the
 * subscription and the hotspot status. Every send depends on the tracker the constructor creates,
 * so with no tracker no hit leaves the app.
 */
package app.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import app.analytics2.EventTracker;
import app.analytics2.EventTracker.ContentType;
import app.analytics2.EventTracker.DialogAction;
import app.analytics2.EventTracker.FlowStep;
import app.analytics2.EventTracker.NavigationTab;
import app.analytics2.EventTracker.PurchaseItem;
import app.analytics2.EventTracker.ScreenSource;
import app.analytics2.EventTracker.SubscriptionKind;
import app.analytics2.PageViewAnalytics;
import app.dialog.ServiceRepository;
import app.dialog.SubscriptionState;
import app.di.AppContainer;
import j.a.a.a.o1.hotspot.HotspotManager;
import j.a.a.a.o1.hotspot.HotspotStatus;
import app.issue.download.LibraryItem;
import app.issue.layout.AnalyticsSource;
import app.issue.layout.Article;
import app.issue.layout.ArticleLabel;
import app.issue.layout.Issue;
import app.logging.LogRouter;
import app.settings2.AppSettings;
import app.view.util.AppUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import kotlin.text.Regex;
import kotlin.text.StringsKt;
import io.reactivex.Maybe;
import io.reactivex.functions.Consumer;

public final class GoogleAnalyticsNavigator implements EventTracker, PageViewAnalytics {

    /**
     * Hotspot state is read on every hit; its status must be non-null by the time sendHit runs,
     * because the status is dereferenced without a check.
     */
    public final HotspotManager controller;
    /**
     * Supplies servicesSummary, which becomes custom dimension 1 on every hit that gets past the
     * subscription wait.
     */
    public final ServiceRepository pressService;
    /**
     * Stays null when Google Analytics is disabled, has no web ID, or fails to start; sendScreen,
     * trackEvent and sendHit all test it before sending.
     */
    public Tracker tracker;

    public GoogleAnalyticsNavigator(
            final Context context,
            AppSettings configuration,
            HotspotManager mHotzontConroller,
            ServiceRepository mServiceName
    ) {

        controller = mHotzontConroller;
        pressService = mServiceName;
        // Any throwable while creating the tracker is caught and the tracker is cleared, so
        // analytics ends up switched off instead of the error leaving the constructor.
        try {
            // A tracker is only made when the flag is on and the web ID is non-null and non-empty.
            if (configuration.analyticsSettings.isEnableGoogleAnalytics
                    && configuration.analyticsSettings.googleAnalyticsWebId != null
                    && configuration.analyticsSettings.googleAnalyticsWebId.length() > 0) {

                tracker = GoogleAnalytics.getInstance(context)
                        .newTracker(configuration.analyticsSettings.googleAnalyticsWebId);
                // Asks the Google Analytics SDK to collect the advertising ID with each hit from
                // this tracker.
                tracker.enableAdvertisingIdCollection(true);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            tracker = null;
        }
    }

    /**
     * Empty callbacks such as this one report nothing to Google Analytics; only the overrides that
     * call sendScreen or trackEvent produce hits.
     */
    @Override
    public void logSessionStart() {

    }

    @Override
    public void logSessionEnd() {

    }

    @Override
    public void logContentLoaded(String navigationType, String direction, Article article, boolean storyView) {
    }

    @Override
    public void logSubscriptionKind(SubscriptionKind type) {
    }

    @Override
    public void logPurchase(app.catalog2.Issue newspaper) {
    }

    @Override
    public void logFlowStep(FlowStep card, DialogAction action, NavigationTab context) {
    }

    @Override
    public void logFlush() {

    }

    @Override
    public void logAppOpen() {

    }

    @Override
    public void logNamedScreen(Activity context, String term) {
    }

    @Override
    public void logNamedEvent(Activity context, String section) {
        // The section string is appended as given, so null gives a path ending in "null".
        sendScreen("/pressreader/Settings/" + section);
    }

    @Override
    public void logEventWithLabel(String from, String to) {
    }

    @Override
    public void logToggle(String permission, boolean enabled) {
    }

    @Override
    public void logEventForActivity(Activity context, String path) {
        sendScreen("/pressreader/publications/" + path);
    }

    @Override
    public void logServiceEvent(String method, Service service) {
        // Only the method name reaches the path; the service argument is not used.
        sendScreen("/pressreader/authorize/" + method);
    }

    @Override
    public void logMessage(String method) {
        // The path is fixed, and the method argument is ignored.
        sendScreen("/pressreader/authorize/successful");
    }

    @Override
    public void logPurchaseItem(PurchaseItem item, app.catalog2.Issue newspaper) {
    }

    @Override
    public void logPurchaseStart(Activity context, app.catalog2.Issue newspaper) {
        // newspaper must be non-null, because getKey runs before sendScreen and outside its try
        // block, so a null argument throws to the caller.
        sendScreen("/pressreader/listen/" + newspaper.getKey());
    }

    @Override
    public void logScreenShown(Activity context) {
        sendScreen("screen_explore_online_stories");
    }

    @Override
    public void logActionWithLabel(Activity context, String type, String term) {
    }

    @Override
    public void logScreenView(Activity context) {
        sendScreen("screen_explore_publication_details");
    }

    @Override
    public void logActivityCreate(Activity context) {
        sendScreen("screen_auth_sign_up");
    }

    @Override
    public void logActivityResume(Activity context) {
        sendScreen("/pressreader/downloaded");
    }

    @Override
    public void logOnboardingStep(Activity context, String term, ScreenSource contextName) {
        // With a source value of "catalog" and term "news", the screen is
        // "/pressreader/search/catalog/news"; contextName must be non-null.
        sendScreen("/pressreader/search/" + contextName.getValue() + "/" + term);
    }

    @Override
    public void logActivityPause(Activity context) {
        sendScreen("screen_splash");
    }

    @Override
    public void logActivityDestroy(Activity context) {
        sendScreen("screen_welcome");
    }

    @Override
    public void logSignIn() {

    }

    @Override
    public void logSignOut() {

    }

    @Override
    public void logTrialStart() {

    }

    @Override
    public void logCollectionViewed(Activity context, Collection collection) {
        // collection must be non-null, because name is read before sendScreen's exception handling
        // applies.
        sendScreen("/pressreader/bookmarks/" + collection.name);
    }

    @Override
    public void logActivityPaused(Activity context) {
        sendScreen("/pressreader/settings/accounts");
    }

    @Override
    public void logContentViewed(Activity context, Article article) {
        // An article tied to an issue with a library item is logged as a page view inside that
        // issue; any other article is logged as a feed item.
        LibraryItem newspaper = article.issue != null ? article.issue.getLibraryItem() : null;
        ArticleLabel headline = article.getHeadline();
        if (newspaper != null) {
            int pageNumber = article.frame.pageNumber;
            String sectionTitles = article.frame.sectionName;
            // A blank section adds nothing. Section "Sports" on page 12 gives
            // "/pressreader/read/section/section/Sports/page/12/text" followed by the headline's
            // string form.
            String sectionTitle = StringsKt.isBlank(sectionTitles) ? "" : "section/" + sectionTitles + '/';
            sendScreen("/pressreader/read/section/" + sectionTitle + "page/" + pageNumber + "/text" + headline);
            // Issue articles send a fixed "pageView" label with value 0, so the page detail
            // travels only in the screen path.
            trackEvent("Reading", "Text", "pageView", 0L);
        } else {
            String path = "/pressreader/read/feed/" + headline;
            sendScreen(path);
            // Feed articles reuse the full screen path as the event label.
            trackEvent("Reading", "Feed", path, 0L);
        }
    }

    @Override
    public void logContentEvent(Article article, String action) {
    }

    @Override
    public void logSettingsShown(Activity context) {
        sendScreen("screen_explore_supplement_screen");
    }

    @Override
    public void logFragmentStart(Activity context) {
        sendScreen("screen_home_latest_news");
    }

    @Override
    public void logIssueView(LibraryItem newspaper) {
        // A null library item is allowed here. It makes the page number null, so the path ends in
        // "page/null" and the event label is "null".
        Integer pageNumber = newspaper != null ? newspaper.currentPageNumber : null;
        CharSequence title = newspaper != null ? newspaper.getTitle() : null;
        // A non-empty title inserts "section//". For example, title "Daily" on page 3 gives
        // "/pressreader/read/section//page/3" and the event label "3".
        sendScreen("/pressreader/read/" + (title != null && title.length() != 0 ? "section//" : "") + "page/" + pageNumber);
        trackEvent("Reading", "Page", String.valueOf(pageNumber), 0L);
    }

    @Override
    public void logContentOpened(Activity context, Article article) {
        sendScreen("/pressreader/comments/" + article.getSlug());
    }

    @Override
    public void logActivityStop(Activity context) {
        sendScreen("/pressreader/homefeed");
    }

    @Override
    public void logActivityOpen(Activity activity) {
        sendScreen("/pressreader/manage_subscriptions");
    }

    @Override
    public void logReady() {
        sendScreen("/pressreader/singup");
    }

    @Override
    public void logIssueOpened(Activity context, LibraryItem newspaper) {
        // newspaper must be non-null and return issue info, or this throws before any hit is
        // built.
        Issue issue = newspaper.getIssueInfo();
        sendScreen("/pressreader/issue/" + issue.getName() + "/replica");
    }

    @Override
    public void logIssueShown(Activity context, LibraryItem newspaper) {
        Issue issue = newspaper.getIssueInfo();
        sendScreen("/pressreader/issue/" + issue.getName() + "/textview");
    }

    @Override
    public void logActivityClose(Activity context) {
        sendScreen("screen_free_trial");
    }

    @Override
    public void logFragmentStop(Activity context) {
        sendScreen("screen_expired_free_trial");
    }

    @Override
    public void logContentTap(ContentType content, String title) {
    }

    @Override
    public void logSearch(String selection) {
    }

    @Override
    public void logPurchaseCompleted(app.catalog2.Issue newspaper) {
    }

    @Override
    public void logIssueClosed(LibraryItem item) {
    }

    @Override
    public void logPromoShown(Activity context) {
        sendScreen("screen_home_latest_issues");
    }

    @Override
    public void logPromoDismissed(Activity context) {
        sendScreen("screen_auth_social_sign_up");
    }

    @Override
    public void logScreenExit(Activity context) {
        sendScreen("screen_auth_sign_in");
    }

    @Override
    public void trackPageView(String path) {
        // Sends the caller's path unchanged, with no prefix added.
        sendScreen(path);
    }

    /**
     * Screen views always start with isLoaded false, so they may be held until the subscription
     * loads.
     */
    public final void sendScreen(String screen) {
        try {
            if (tracker != null) {
                // Setting the screen name on the tracker as well as the builder makes later hits
                // from this tracker carry the same screen name.
                tracker.set("&cd", screen);
                sendHit(new HitBuilders.ScreenViewBuilder().set("&cd", screen), false);
            }
        } catch (Throwable throwable) {
            // Failures are printed and swallowed so that analytics errors do not reach the calling
            // screen code.
            throwable.printStackTrace();
        }
    }

    @Override
    public void flush() {
        // flush sends the fixed authorize screen rather than pushing queued hits.
        sendScreen("/pressreader/authorize");
    }

    /**
     * The Disposable returned by subscribe is not kept, which is the result the suppression
     * covers.
     */
    @SuppressLint("CheckResult")
    public final void sendHit(final HitBuilders.HitBuilder<?> hitBuilder, boolean isLoaded) {
        final Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        // The wait happens only on a first attempt, when a default service exists but its
        // subscription is still null. The retry passes true, so it never waits a second time.
        if (!isLoaded && service != null && service.subscription == null) {
            // Wait for the subscription to be loaded, then send the hit again
            Maybe subscriptionRequest = AppUtils.requestSubscription(service);
            // onErrorComplete turns a failure into completion. Because only a success consumer is
            // given, the hit is resent only if the request emits a value; an empty or failed
            // request drops it.
            subscriptionRequest.onErrorComplete().subscribe(new Consumer() {
                @Override
                public void accept(Object state) {
                    sendHit(hitBuilder, true);
                }
            });
        } else {
            // Dimension 1 is set before the subscription checks, so it is present even when there
            // is no service or subscription.
            hitBuilder.setCustomDimension(1, pressService.servicesSummary);
            // The default service is fetched again because the subscription may have loaded since
            // the first check.
            final Service activeService = AppContainer.getInstance().getSyncManager().getDefaultService();
            if (activeService != null && activeService.subscription != null) {
                final SubscriptionState status = activeService.subscription;
                if (status != null) {
                    // All whitespace is removed from the product ID before the currency is
                    // appended. For example, "Premium Monthly" with "USD" gives
                    // "PremiumMonthly-USD".
                    hitBuilder.setCustomDimension(4, (status.productId != null ? new Regex("\\s").replace(status.productId, "") : null) + "-" + status.currencyCode);
                    // Dimension 5 is set only when the subscription reports a country, so the hit
                    // does not carry an empty value.
                    if (status.getSubscriptionCountry() != null) {
                        hitBuilder.setCustomDimension(5, status.getSubscriptionCountry());
                    }
                } else {
                    LogRouter.broadcast.log("GA", "Status is null", new Object[0]);
                }
            }

            final HotspotStatus lastStatus = controller.status;
            // Dimensions 2 and 3 are added only while the hotspot reports itself as available.
            if (lastStatus.isAvailable()) {
                hitBuilder.setCustomDimension(2, lastStatus.hotspotId);
                hitBuilder.setCustomDimension(3, lastStatus.hotspotName);
            }


            // The builder is filled in even without a tracker, but a hit is built and sent only
            // when the tracker exists.
            if (tracker != null) tracker.send(hitBuilder.build());
        }
    }

    @Override
    public void resetTracking() {

    }

    @Override
    public void logIssueDismissed(LibraryItem mLibraryItem){

    }

    @Override
    public void logUserProperty(String copy) {
    }

    @Override
    public void logRevenue(double mTotalValue, String currency) {
    }

    @Override
    public void logSourceEvent(AnalyticsSource.AnalyticsCategory type, String action) {
    }

    @Override
    public void clearUser() {

    }

    /**
     * Builds an event from raw Measurement Protocol fields and sends it through sendHit, so it
     * gets the same subscription wait and custom dimensions as screen views.
     */
    public final void trackEvent(String eventCategory, String eventAction, String eventLabel, long eventValue) {
        try {
            if (tracker != null) {
                HitBuilders.HitBuilder<HitBuilders.EventBuilder> eventBuilder = new HitBuilders.EventBuilder();
                eventBuilder.set("&ea", eventAction);
                eventBuilder.set("&ec", eventCategory);
                eventBuilder.set("&el", eventLabel);
                // The value is sent as a decimal string, so 0L becomes "0".
                eventBuilder.set("&ev", Long.toString(eventValue));
                sendHit(eventBuilder, false);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
