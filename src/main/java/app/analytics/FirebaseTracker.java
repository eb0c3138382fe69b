/*
 * Forwards the app's analytics callbacks to a Firebase Analytics client, turning each call into a
 * named event with a Bundle of string, double or int parameters. Screen-type callbacks go through
 * trackScreen, which emits a screen_view event, while the others build their own event name and
 * keys; many interface callbacks have empty bodies and record nothing. The constructor subscribes
 * to two RxBus event types so the analytics user id follows the default sync service whenever
 * those events are published. Every path that touches the client checks it for null first, so a
 * null client drops events.
 */
package app.analytics;

import android.app.Activity;
import android.os.Bundle;

import kotlin.collections.CollectionsKt;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evsanor.pressreader.android.core.Service;

import app.analytics2.EventTracker;
import app.issue.layout.Article;
import app.catalog2.Issue;
import app.issue.layout.AnalyticsSource.AnalyticsCategory;
import app.subscription.events.ServiceFlagEvent;
import app.subscription.events.ServicePairEvent;
import app.issue.download.LibraryItem;
import app.di.AppContainer;
import app.rx.RxBus;

import io.reactivex.functions.Consumer;
import java.util.Objects;

public final class FirebaseTracker implements EventTracker {
    /**
     * Public and possibly null; each method reads it and returns quietly when it is null, and
     * updateUserId reads it through the tracker it is given.
     */
    public final FirebaseAnalytics analytics;

    /**
     * No user id is set at construction, since the constructor never calls updateUserId itself;
     * the id is first set when a ServicePairEvent or ServiceFlagEvent arrives.
     */
    public FirebaseTracker(FirebaseAnalytics analytics) {
        this.analytics = analytics;
        // Both consumers ignore the event payload and only re-read the default service, so either
        // event type simply triggers a refresh.
        RxBus.instance.observe(ServicePairEvent.class).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object t) {
                FirebaseTracker.updateUserId(FirebaseTracker.this);
            }
        });
        RxBus.instance.observe(ServiceFlagEvent.class).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object t) {
                FirebaseTracker.updateUserId(FirebaseTracker.this);
            }
        });
    }

    /**
     * Static and takes the tracker explicitly so the anonymous consumers can pass
     * FirebaseTracker.this; the default service is looked up on every call rather than cached.
     */
    public static final void updateUserId(FirebaseTracker tracker) {
        FirebaseAnalytics firebaseAnalytics = tracker.analytics;
        if (firebaseAnalytics != null) {
            // requireNonNull throws a NullPointerException with this message when the container
            // has no instance, before any id is set. With no default service, the id handed on is
            // null.
            Service service = Objects.requireNonNull(AppContainer.getInstance(), "ServiceLocator.getInstance()").getSyncManager().getDefaultService();
            String userId = service != null ? service.getUserId() : null;
            // Hands the current service's user id to the measurement client
            firebaseAnalytics.setUserId(userId);
        }
    }

    @Override
    public void logScreenView(Activity context) {
        trackScreen("screen_explore_publication_details", null);
    }

    @Override
    public void logSearch(String selection) {
        // Pattern shared by the event methods below: a fresh Bundle per call, filled with the
        // arguments as given, logged under a fixed event name; null string arguments are stored as
        // null values.
        if (this.analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("selection", selection);
            this.analytics.logEvent("PR_Main_Menu", bundle);
        }
    }

    @Override
    public void logScreenExit(Activity context) {
        trackScreen("screen_auth_sign_in", null);
    }

    @Override
    public void logFlowStep(FlowStep card, DialogAction action, NavigationTab context) {
        if (this.analytics != null) {
            Bundle bundle = new Bundle();
            // card, action and context are dereferenced only inside the client check, so a null
            // argument throws only when a client exists.
            bundle.putString("card", card.getValue());
            bundle.putString("action", action.getValue());
            bundle.putString("context", context.getValue());
            this.analytics.logEvent("PR_Banner", bundle);
        }
    }

    @Override
    public void logSourceEvent(AnalyticsCategory type, String action) {
        // The branches key on the enum's declaration position, not its name, so reordering
        // AnalyticsCategory constants changes which event each category produces. Positions 0 and
        // 3 both log BE_RMT_video, 1 logs BE_RMT_photog, 4 logs BE_RMT_audio, and any other
        // position logs nothing; for example, a constant at position 2 with action "play" sends no
        // event.
        int ordinal = type.ordinal();
        if (ordinal == 0 || ordinal == 3) {
            if (this.analytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("action", action);
                this.analytics.logEvent("BE_RMT_video", bundle);
            }
        } else if (ordinal == 1) {
            if (this.analytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("action", action);
                this.analytics.logEvent("BE_RMT_photog", bundle);
            }
        } else if (ordinal == 4 && this.analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            this.analytics.logEvent("BE_RMT_audio", bundle);
        }
    }

    @Override
    public void logOnboardingStep(Activity context, String term, ScreenSource contextName) {
        // For example, term "tax" with a source value of "home" gives the screen name "Search
        // Results for tax (home)".
        trackScreen("Search Results for " + term + " (" + contextName.getValue() + ")", "PR_Search");
    }

    @Override
    public void logActivityResume(Activity context) {
        trackScreen("Downloaded", "PR_Downloaded");
    }

    @Override
    public void logContentOpened(Activity context, Article article) {
        trackScreen("Comments list for " + article.getSlug(), "PR_Comments");
    }

    /**
     * Central screen_view emitter: screen_name and screen_class are stored exactly as given, so
     * callers passing null leave screen_class as a null value, and nothing is logged when the
     * client is null.
     */
    public final void trackScreen(String screenName, String screenClass) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screenName);
            bundle.putString("screen_class", screenClass);
            firebaseAnalytics.logEvent("screen_view", bundle);
        }
    }

    @Override
    public void logMessage(String method) {
        if (this.analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            this.analytics.logEvent("sign_up", bundle);
        }
    }

    @Override
    public void logActivityPause(Activity context) {
        trackScreen("screen_splash", null);
    }

    @Override
    public void logIssueOpened(Activity context, LibraryItem newspaper) {
        // getIssueInfo and getName run before trackScreen's client check, so a null item or issue
        // info throws even when there is no client.
        app.issue.layout.Issue issue = newspaper.getIssueInfo();
        String name = issue.getName();
        trackScreen(name, "PR_Replica");
    }

    @Override
    public void logActivityStop(Activity context) {
        trackScreen("For You", "PR_Feed_Flow");
    }

    @Override
    public void logPurchase(Issue newspaper) {
        if (this.analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", newspaper.getKey());
            this.analytics.logEvent("PR_Favorite_Added", bundle);
        }
    }

    @Override
    public void logNamedScreen(Activity context, String term) {
        if (this.analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("term", term);
            this.analytics.logEvent("PR_Search_Activated", bundle);
        }
    }

    @Override
    public void logActivityCreate(Activity context) {
        trackScreen("screen_auth_sign_up", null);
    }

    @Override
    public void logContentTap(ContentType content, String title) {
        if (this.analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("content", content.name());
            bundle.putString("title", title);
            this.analytics.logEvent("PR_Shared", bundle);
        }
    }

    @Override
    public void logActivityDestroy(Activity context) {
        trackScreen("screen_welcome", null);
    }

    @Override
    public void logPurchaseStart(Activity context, Issue newspaper) {
        trackScreen("Listen to " + newspaper.getKey(), "PR_Listen");
    }

    /**
     * Fills item fields first, then content fields from the issue, each content field falling back
     * to an empty string when the issue or that field is null.
     */
    @Override
    public void logPurchaseItem(PurchaseItem item, Issue issue) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", item.itemId);
            bundle.putString("item_name", item.itemName);
            bundle.putString("item_category", item.itemCategory.getValue());
            bundle.putDouble("price", item.price);
            bundle.putString("currency", item.currency);
            bundle.putInt("quantity", item.quantity);
            bundle.putDouble("value", item.value);
            // str2 first serves as the empty fallback for content_id and is then overwritten with
            // the key; content_id is already in the bundle by then, so the reuse does not leak the
            // key into it. For example, an issue with null cid and key "daily" gives content_id ""
            // and content_name "daily".
            String str2 = "";
            String str = issue != null ? issue.cid : str2;
            if (str == null) {
                str = str2;
            }
            bundle.putString("content_id", str);
            String key = issue != null ? issue.getKey() : null;
            if (key != null) {
                str2 = key;
            }
            bundle.putString("content_name", str2);
            String category = "";
            // Category falls back to an empty string at each missing link: no issue, no type, or a
            // type whose analytics name is null.
            if (issue != null) {
                Issue.IssueType type = issue.type;
                if (type != null) {
                    String analyticsName = type.getAnalyticsName();
                    if (analyticsName != null) {
                        category = analyticsName;
                    }
                }
            }
            bundle.putString("content_category", category);
            firebaseAnalytics.logEvent("add_to_cart", bundle);
        }
    }

    @Override
    public void logContentLoaded(String navigationType, String direction, Article article, boolean isReplicate) {
        // Only a navigationType exactly equal to "swipe" gives BE_Stories_Swipe; anything else,
        // such as "tap", keeps BE_Stories_Navigate. A null navigationType throws on the equals
        // call before the client is checked.
        String str = "BE_Stories_Navigate";
        if (navigationType.equals("swipe")) {
            str = "BE_Stories_Swipe";
        }
        // Section label fallback order: the section name if set, else the first of the article's
        // collections (articleIds), else "Online stories". The source
        // suffix is always appended. For example, a null section name and no collections
        // with isReplicate false gives "Online stories - RSS feed".
        String slugOfSection = ((article.getSectionName() != null ? article.getSectionName() : !article.articleIds.isEmpty() ? CollectionsKt.first(article.articleIds) : "Online stories").concat(" - ").concat(isReplicate ? "Replicate text view" : "RSS feed"));
        // The section label above is built before this check, so the article's accessors run even
        // when the client is null.
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("direction", direction);
            bundle.putString("section name", slugOfSection);
            firebaseAnalytics.logEvent(str, bundle);
        }
    }

    @Override
    public void logScreenShown(Activity context) {
        trackScreen("screen_explore_online_stories", null);
    }

    @Override
    public void logServiceEvent(String method, Service service) {
        if (this.analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            this.analytics.logEvent("login", bundle);
        }
    }

    @Override
    public void clearUser() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("add_payment_info", null);
        }
    }

    @Override
    public void logIssueShown(Activity context, LibraryItem newspaper) {
        app.issue.layout.Issue issue = newspaper.getIssueInfo();
        String name = issue.getName();
        trackScreen(name, "PR_Issue_Flow");
    }

    @Override
    public void logActivityPaused(Activity context) {
        trackScreen("Accounts", "PR_Accounts");
    }

    @Override
    public void logFragmentStart(Activity context) {
        trackScreen("screen_home_latest_news", null);
    }

    @Override
    public void logReady() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("PR_Signup_Form", null);
        }
    }

    @Override
    public void logActionWithLabel(Activity context, String type, String term) {
        if (this.analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("name", term);
            this.analytics.logEvent("PR_Search_Dropdown_Clicked", bundle);
        }
    }

    @Override
    public void logFragmentStop(Activity context) {
        trackScreen("screen_expired_free_trial", null);
    }

    @Override
    public void logPurchaseCompleted(Issue newspaper) {
        if (this.analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", newspaper.getKey());
            this.analytics.logEvent("PR_Favorite_Removed", bundle);
        }
    }

    @Override
    public void logRevenue(double amount, String currency) {
        if (this.analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putDouble("value", amount);
            bundle.putString("currency", currency);
            this.analytics.logEvent("purchase", bundle);
        }
    }

    @Override
    public void logEventForActivity(Activity context, String path) {
        trackScreen(path, "PR_Catalog");
    }

    @Override
    public void logPromoShown(Activity context) {
        trackScreen("screen_home_latest_issues", null);
    }

    @Override
    public void logPromoDismissed(Activity context) {
        trackScreen("screen_auth_social_sign_up", null);
    }

    @Override
    public void logContentViewed(Activity context, Article article) {
        String slug = article.getSlug();
        trackScreen(slug, "PR_Article_Text");
    }

    @Override
    public void logSettingsShown(Activity context) {
        trackScreen("screen_explore_supplement_screen", null);
    }

    @Override
    public void logNamedEvent(Activity context, String section) {
        trackScreen("Section - " + section, "PR_Settings");
    }

    @Override
    public void logSignIn() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("PR_BillingInfo_Form", null);
        }
    }

    @Override
    public void logCollectionViewed(Activity context,
            com.evsanor.pressreader.android.reading.nativeflow.model.Collection collection) {
        // name is read directly as a field; a null name gives "Bookmarks - null" through string
        // concatenation.
        trackScreen("Bookmarks - " + collection.name, "PR_Bookmarks");
    }

    @Override
    public void logActivityOpen(Activity activity) {
        trackScreen("My Subscription", "PR_MySubscriptions");
    }

    @Override
    public void logActivityClose(Activity context) {
        trackScreen("screen_free_trial", null);
    }

    /**
     * This and the other empty-bodied callbacks that follow record nothing for this backend; among
     * the later overrides, only flush sends an event.
     */
    @Override
    public void logSessionStart() {
    }

    @Override
    public void logToggle(String permission, boolean enabled) {
    }

    @Override
    public void logAppOpen() {
    }

    @Override
    public void logSessionEnd() {
    }

    @Override
    public void logEventWithLabel(String from, String to) {
    }

    @Override
    public void logContentEvent(Article article, String action) {
    }

    @Override
    public void logUserProperty(String copy) {
    }

    @Override
    public void logSubscriptionKind(SubscriptionKind type) {
    }

    @Override
    public void logFlush() {
    }

    /**
     * Logs the parameterless PR_Signin_Form event; this class holds no buffer of its own, so
     * nothing else is flushed.
     */
    @Override
    public void flush() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("PR_Signin_Form", null);
        }
    }

    @Override
    public void resetTracking() {
    }

    @Override
    public void logTrialStart() {
    }

    @Override
    public void logSignOut() {
    }

    /**
     * The three callbacks taking only a LibraryItem do nothing here, unlike logIssueOpened and
     * logIssueShown, which emit screen views.
     */
    @Override
    public void logIssueView(LibraryItem item) {
    }

    @Override
    public void logIssueDismissed(LibraryItem item) {
    }

    @Override
    public void logIssueClosed(LibraryItem item) {
    }
}
