/*
 * Turns analytics calls from three interfaces into single text lines, logged under the "Analytics"
 * tag through LogRouter.broadcast; this class produces no other output. Most methods log a fixed
 * event name, and some add their arguments separated by spaces. The Activity parameters are never
 * read, and logIssueDismissed and logIssueClosed do nothing. The only state is the injected
 * hotzoneController, which the two sponsor tap methods read to add the current hotspot id and
 * category. No method depends on another, so calls can come in any order.
 */
package app.analytics2;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import j.a.a.a.o1.hotspot.HotspotManager;
import app.issue.layout.AnalyticsSource;
import app.issue.layout.Article;
import app.issue.layout.Issue;
import app.logging.LogRouter;
import app.issue.download.LibraryItem;

import java.util.Arrays;

public final class AnalyticsTracker implements EventTracker, SponsorAnalytics, SearchAnalytics {
    /**
     * Source of the hotspot status read by trackCarouselTap and trackWelcomeMessageTap; no other
     * method touches it.
     */
    public final HotspotManager hotzoneController;

    /**
     * Keeps the given manager as is, with no null check; a null manager only fails once a sponsor
     * tap method dereferences it.
     */
    public AnalyticsTracker(HotspotManager hotzoneController) {
        this.hotzoneController = hotzoneController;
    }


    /**
     * Logs "event_login method=" followed by the method text. The service argument is not
     * included, and a null method is appended by StringBuilder as "null".
     */
    @Override
    public void logServiceEvent(String method, Service service) {
        LogRouter.LogTree logRouter = LogRouter.broadcast;
        StringBuilder sb = new StringBuilder();
        sb.append("event_login method=");
        sb.append(method);
        logRouter.log("Analytics", sb.toString(), new Object[0]);
    }
    /**
     * Builds one space-separated line in this order: item id, name, category value, price,
     * currency, quantity, value, then the issue's content id, key and type analytics name. item
     * and item.itemCategory are dereferenced without a check, so both must be non-null, but issue
     * may be null. Example: id A1, name Daily, price 4.5, currency USD, quantity 2, value 9.0 and
     * a null issue give "add_to_cart A1 Daily <category value> 4.50 USD 2 9.00 <NO CONTENT_ID> <NO
     * CONTENT_NAME> <NO CONTENT_CATEGORY>".
     */
    @Override
    public void logPurchaseItem(PurchaseItem item, app.catalog2.Issue issue) {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("add_to_cart ");
        sb.append(item.itemId);
        sb.append(' ');
        sb.append(item.itemName);
        sb.append(' ');
        sb.append(item.itemCategory.getValue());
        sb.append(' ');
        // The price block ends in a space after the currency, so the quantity that follows needs
        // no separator of its own.
        StringBuilder sb2 = new StringBuilder();
        // %.2f rounds to two decimals using the default locale, so the decimal separator can be a
        // comma on some devices; copyOf only wraps the value as the one-element varargs array.
        String format = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(item.price)}, 1));
        sb2.append(format);
        sb2.append(' ');
        sb2.append(item.currency);
        sb2.append(' ');
        sb.append(sb2.toString());
        sb.append(item.quantity);
        sb.append(' ');
        StringBuilder sb3 = new StringBuilder();
        String format2 = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(item.value)}, 1));
        sb3.append(format2);
        sb3.append(' ');
        sb.append(sb3.toString());
        // The assignment inside the condition picks up cid only when issue exists, so a null issue
        // and a null cid both fall back to the placeholder.
        if (issue == null || (str = issue.cid) == null) {
            str = "<NO CONTENT_ID>";
        }
        sb.append(str);
        sb.append(' ');
        // key ends up null either when issue is null or when getKey returns null, and both cases
        // log the name placeholder.
        String key = issue != null ? issue.getKey() : null;
        if (key == null) {
            key = "<NO CONTENT_NAME>";
        }
        sb.append(key);
        sb.append(' ');
        app.catalog2.Issue.IssueType issueType = issue != null ? issue.type : null;
        String analyticsName;
        // Falls back when the issue, its type or the type's analytics name is missing.
        if (issueType == null || (analyticsName = issueType.getAnalyticsName()) == null) {
            analyticsName = "<NO CONTENT_CATEGORY>";
        }
        sb.append(analyticsName);
        LogRouter.broadcast.log("Analytics", sb.toString(), new Object[0]);
    }
    @Override
    public void logEventWithLabel(String from, String to) {
        // Logs both labels in "from to" order; string concatenation writes null values as "null".
        LogRouter.broadcast.log("Analytics", "PR_Translate " + from + " to " + to, new Object[0]);
    }

    @Override
    public void logPurchaseStart(Activity context, app.catalog2.Issue newspaper) {
        // Logs the issue key; newspaper must be non-null because getKey is called on it directly.
        LogRouter.broadcast.log("Analytics", "screen_PR_Listen " + newspaper.getKey(), new Object[0]);
    }

    @Override
    public void logNamedEvent(Activity context, String section) {
        LogRouter.broadcast.log("Analytics", "screen_PR_Settings " + section, new Object[0]);
    }

    @Override
    public void logScreenView(Activity context) {
        LogRouter.broadcast.log("Analytics", "screen_explore_publication_details", new Object[0]);
    }

    @Override
    public void logScreenExit(Activity context) {
        LogRouter.broadcast.log("Analytics", "screen_auth_sign_in", new Object[0]);
    }

    @Override
    public void logIssueOpened(Activity context, LibraryItem newspaper) {
        // Logs the name from the item's issue info, so both newspaper and its issue info must be
        // non-null.
        Issue issue = newspaper.getIssueInfo();
        LogRouter.broadcast.log("Analytics", "screen_PR_Replica " + issue.getName(), new Object[0]);
    }

    @Override
    public void logIssueShown(Activity context, LibraryItem newspaper) {
        // Same lookup as logIssueOpened, logged under a different event name.
        Issue issue = newspaper.getIssueInfo();
        LogRouter.broadcast.log("Analytics", "screen_PR_Issue_Flow " + issue.getName(), new Object[0]);
    }

    @Override
    public void logIssueDismissed(LibraryItem item) {
    }

    @Override
    public void logIssueView(LibraryItem libraryItem) {
        // Logs a fixed name only; the library item is not included.
        LogRouter.broadcast.log("Analytics", "trackReplicaPage", new Object[0]);
    }

    @Override
    public void logIssueClosed(LibraryItem libraryItem) {
    }

    @Override
    public void logActivityResume(Activity context) {
        LogRouter.broadcast.log("Analytics", "screen_PR_Downloaded", new Object[0]);
    }

    @Override
    public void logSearch(String selection) {
        LogRouter.broadcast.log("Analytics", "PR_Main_Menu " + selection, new Object[0]);
    }

    @Override
    public void logSourceEvent(AnalyticsSource.AnalyticsCategory type, String action) {
        // type is rendered through its toString, so the logged text depends on how
        // AnalyticsCategory implements that method.
        LogRouter.broadcast.log("Analytics", "richMediaTracking " + type + " " + action, new Object[0]);
    }

    @Override
    public void logAppOpen() {
        LogRouter.broadcast.log("Analytics", "PR_SingleIssuePurchased", new Object[0]);
    }

    @Override
    public void logUserProperty(String copy) {
        // The copy text is appended after a single space; null appears as "null".
        LogRouter.broadcast.log("Analytics", "PR_UI_SubscribeToReadButton " + copy, new Object[0]);
    }

    @Override
    public void logActivityPause(Activity context) {
        LogRouter.broadcast.log("Analytics", "screen_splash", new Object[0]);
    }

    @Override
    public void logActivityStop(Activity context) {
        LogRouter.broadcast.log("Analytics", "screen_PR_Feed_Flow", new Object[0]);
    }

    @Override
    public void logSessionEnd() {
        LogRouter.broadcast.log("Analytics", "PR_Threshold_30articlesFeed", new Object[0]);
    }

    @Override
    public void logActivityCreate(Activity context) {
        LogRouter.broadcast.log("Analytics", "screen_auth_sign_up", new Object[0]);
    }

    @Override
    public void logActivityDestroy(Activity context) {
        LogRouter.broadcast.log("Analytics", "screen_welcome", new Object[0]);
    }

    @Override
    public void logScreenShown(Activity context) {
        LogRouter.broadcast.log("Analytics", "screen_explore_online_stories", new Object[0]);
    }

    @Override
    public void logActivityPaused(Activity context) {
        LogRouter.broadcast.log("Analytics", "screen_PR_Accounts", new Object[0]);
    }

    @Override
    public void logFragmentStart(Activity context) {
        LogRouter.broadcast.log("Analytics", "screen_home_latest_news", new Object[0]);
    }

    @Override
    public void logFlowStep(FlowStep card, DialogAction action, NavigationTab context) {
        // Joins the getValue results of card, action and context with single spaces, so all three
        // arguments must be non-null.
        LogRouter.broadcast.log("Analytics", "PR_Banner " + card.getValue() + " " + action.getValue() + " " + context.getValue(), new Object[0]);
    }

    @Override
    public void logActionWithLabel(Activity context, String type, String term) {
        // Logs type before term, for example "PR_Search_Dropdown_Clicked recent rates".
        LogRouter.broadcast.log("Analytics", "PR_Search_Dropdown_Clicked " + type + " " + term, new Object[0]);
    }

    @Override
    public void logMessage(String method) {
        LogRouter.broadcast.log("Analytics", "event_sign_up  method=" + method, new Object[0]);
    }

    @Override
    public void logFlush() {
        LogRouter.broadcast.log("Analytics", "PR_PremiumSubscriptionPurchased", new Object[0]);
    }

    @Override
    public void logTrialStart() {
        LogRouter.broadcast.log("Analytics", "PR_TrialSubscriptionStarted", new Object[0]);
    }

    @Override
    public void flush() {
        LogRouter.broadcast.log("Analytics", "event_PR_Signin_Form", new Object[0]);
    }

    @Override
    public void logSubscriptionKind(SubscriptionKind type) {
        // Puts a colon and a space after the event name, then the kind's getValue result.
        LogRouter.broadcast.log("Analytics", "PR_Payment_Confirmation_Displayed: " + type.getValue(), new Object[0]);
    }

    @Override
    public void clearUser() {
        LogRouter.broadcast.log("Analytics", "add_payment_info", new Object[0]);
    }

    @Override
    public void logContentOpened(Activity context, Article article) {
        // Logs only the article title, so article must be non-null.
        LogRouter.broadcast.log("Analytics", "screen_PR_Comments " + article.title, new Object[0]);
    }

    @Override
    public void logContentViewed(Activity context, Article article) {
        LogRouter.broadcast.log("Analytics", "screen_PR_Article_Text " + article.title, new Object[0]);
    }

    @Override
    public void logContentLoaded(String navigationType, String direction, Article article, boolean value) {
        // Only navigationType and direction are logged; article and value are accepted but not
        // written out.
        LogRouter.broadcast.log("Analytics", "storiesNavigation " + navigationType + " " + direction, new Object[0]);
    }

    @Override
    public void logContentTap(ContentType content, String title) {
        // content is rendered through its toString, followed by the title.
        LogRouter.broadcast.log("Analytics", "PR_Shared " + content + " " + title, new Object[0]);
    }

    @Override
    public void logContentEvent(Article article, String action) {
        // Puts the action before the title; action "added" and title "Budget" give
        // "PR_Bookmark_Changed added for Budget".
        LogRouter.broadcast.log("Analytics", "PR_Bookmark_Changed " + action + " for " + article.title, new Object[0]);
    }

    @Override
    public void logCollectionViewed(Activity context, Collection collection) {
        // Logs the collection's name field, so collection must be non-null.
        LogRouter.broadcast.log("Analytics", "screen_PR_Bookmarks " + collection.name, new Object[0]);
    }

    @Override
    public void logNamedScreen(Activity context, String term) {
        LogRouter.broadcast.log("Analytics", "PR_Search_Activated " + term, new Object[0]);
    }

    @Override
    public void logFragmentStop(Activity context) {
        LogRouter.broadcast.log("Analytics", "screen_expired_free_trial", new Object[0]);
    }

    @Override
    public void logPromoShown(Activity context) {
        LogRouter.broadcast.log("Analytics", "screen_home_latest_issues", new Object[0]);
    }

    @Override
    public void logPromoDismissed(Activity context) {
        LogRouter.broadcast.log("Analytics", "screen_auth_social_sign_up", new Object[0]);
    }

    @Override
    public void logSettingsShown(Activity context) {
        LogRouter.broadcast.log("Analytics", "screen_explore_supplement_screen", new Object[0]);
    }

    @Override
    public void logActivityClose(Activity context) {
        LogRouter.broadcast.log("Analytics", "screen_free_trial", new Object[0]);
    }

    @Override
    public void logActivityOpen(Activity activity) {
        LogRouter.broadcast.log("Analytics", "screen_PR_MySubscriptions", new Object[0]);
    }

    @Override
    public void logOnboardingStep(Activity context, String term, ScreenSource contextName) {
        // contextName is rendered through its toString after "on"; term "rates" logs
        // "screen_PR_Search rates on " followed by that text.
        LogRouter.broadcast.log("Analytics", "screen_PR_Search " + term + " on " + contextName, new Object[0]);
    }

    @Override
    public void logToggle(String permission, boolean enabled) {
        // The boolean is written as true or false after the permission text.
        LogRouter.broadcast.log("Analytics", "PR_Email_Permission " + permission + " " + enabled, new Object[0]);
    }

    @Override
    public void trackSearchPublicationClick(boolean value) {
        LogRouter.broadcast.log("Analytics", "PR_Search_Publication_Click " + value, new Object[0]);
    }

    @Override
    public void trackSearchPublicationSeeAllClick() {
        LogRouter.broadcast.log("Analytics", "PR_Search_Publication_SeeAll_Click", new Object[0]);
    }

    @Override
    public void trackSearchArticleTabClick() {
        LogRouter.broadcast.log("Analytics", "PR_Search_Article_Tab_Click", new Object[0]);
    }

    @Override
    public void trackSearchArticleSeeAllClick() {
        LogRouter.broadcast.log("Analytics", "PR_Search_Article_SeeAll_Click", new Object[0]);
    }

    @Override
    public void trackSearchArticleClick(boolean value) {
        LogRouter.broadcast.log("Analytics", "PR_Search_Article_Click " + value, new Object[0]);
    }

    @Override
    public void trackSearchInterestTabClick() {
        LogRouter.broadcast.log("Analytics", "PR_Search_Interest_Tab_Click", new Object[0]);
    }

    @Override
    public void trackSearchInterestSeeAllClick() {
        LogRouter.broadcast.log("Analytics", "PR_Search_Interest_SeeAll_Click", new Object[0]);
    }

    @Override
    public void trackSearchInterestClick(boolean value) {
        LogRouter.broadcast.log("Analytics", "PR_Search_Interest_Click " + value, new Object[0]);
    }

    @Override
    public void trackSearchHistoryTermClick() {
        LogRouter.broadcast.log("Analytics", "PR_Search_History_Term_Click", new Object[0]);
    }

    @Override
    public void trackSearchPublicationTabClick() {
        LogRouter.broadcast.log("Analytics", "PR_Search_Publication_Tab_Click", new Object[0]);
    }

    @Override
    public void trackSearchResults() {
        LogRouter.broadcast.log("Analytics", "PR_Search_Results", new Object[0]);
    }

    @Override
    public void trackSearchArticleLoaded(int count, boolean value) {
        // Count and flag are appended in that order; 12 and false give "PR_Search_Article_Loaded
        // 12 false".
        LogRouter.broadcast.log("Analytics", "PR_Search_Article_Loaded " + count + " " + value, new Object[0]);
    }

    /**
     * Reads status on every call, so the line reflects the manager's status at tap time, and
     * status must be non-null. Example: null hotspotId, category Travel, title Daily and position
     * 3 give "PR_SponsorPDF_tap_Carousel for Daily, listPosition=3, hotspotId=0, industry=Travel "
     * with a trailing space.
     */
    @Override
    public void trackCarouselTap(Activity activity, int listPosition, String title) {
        // an empty hotspot id or industry is reported as "0"
        String hotspotId = this.hotzoneController.status.hotspotId;
        String str2 = hotspotId == null || hotspotId.length() == 0 ? "0" : this.hotzoneController.status.hotspotId;
        String industry = this.hotzoneController.status.category;
        String str3 = industry == null || industry.length() == 0 ? "0" : this.hotzoneController.status.category;
        StringBuilder sb = new StringBuilder();
        sb.append("PR_SponsorPDF_tap_Carousel for ");
        sb.append(title);
        sb.append(", listPosition=");
        sb.append(listPosition);
        sb.append(", hotspotId=");
        sb.append(str2);
        sb.append(", ");
        sb.append("industry=");
        sb.append(str3);
        sb.append(" ");
        LogRouter.broadcast.log("Analytics", sb.toString(), new Object[0]);

    }

    /**
     * Same status fallback and layout as trackCarouselTap, including the trailing space; only the
     * event name differs.
     */
    @Override
    public void trackWelcomeMessageTap(Activity activity, int listPosition, String title) {
        // an empty hotspot id or industry is reported as "0"
        String hotspotId = this.hotzoneController.status.hotspotId;
        String str2 = hotspotId == null || hotspotId.length() == 0 ? "0" : this.hotzoneController.status.hotspotId;
        String industry = this.hotzoneController.status.category;
        String str3 = industry == null || industry.length() == 0 ? "0" : this.hotzoneController.status.category;
        StringBuilder sb = new StringBuilder();
        sb.append("PR_SponsorPDF_tap_WelcomeMessage for ");
        sb.append(title);
        sb.append(", listPosition=");
        sb.append(listPosition);
        sb.append(", hotspotId=");
        sb.append(str2);
        sb.append(", ");
        sb.append("industry=");
        sb.append(str3);
        sb.append(" ");
        LogRouter.broadcast.log("Analytics", sb.toString(), new Object[0]);
    }

    @Override
    public void logPurchase(app.catalog2.Issue newspaper) {
        // Logs the key of the given issue, which must be non-null.
        LogRouter.broadcast.log("Analytics", "PR_Favorite_Added " + newspaper.getKey(), new Object[0]);
    }

    @Override
    public void logPurchaseCompleted(app.catalog2.Issue newspaper) {
        // Same as logPurchase but under a different event name.
        LogRouter.broadcast.log("Analytics", "PR_Favorite_Removed " + newspaper.getKey(), new Object[0]);
    }

    /**
     * Formats the amount with %.2f in the default locale, then the currency; 9.5 and EUR give
     * "ecommerce_purchase 9.50 EUR", and a null currency is appended as "null".
     */
    @Override
    public void logRevenue(double amount, String currency) {
        StringBuilder sb = new StringBuilder();
        sb.append("ecommerce_purchase ");
        String format = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(amount)}, 1));
        sb.append(format);
        sb.append(' ');
        sb.append(currency);
        LogRouter.broadcast.log("Analytics", sb.toString(), new Object[0]);
    }

    @Override
    public void resetTracking() {
        LogRouter.broadcast.log("Analytics", "PR_Threshold_10articlesFeed", new Object[0]);
    }

    @Override
    public void logReady() {
        LogRouter.broadcast.log("Analytics", "event_PR_Signup_Form", new Object[0]);
    }

    @Override
    public void logSignOut() {
        LogRouter.broadcast.log("Analytics", "PR_Threshold_10issuesopen", new Object[0]);
    }

    @Override
    public void logSessionStart() {
        LogRouter.broadcast.log("Analytics", "PR_BundleSubscriptionPurchased", new Object[0]);
    }

    @Override
    public void logSignIn() {
        LogRouter.broadcast.log("Analytics", "PR_BillingInfo_Form", new Object[0]);
    }

    @Override
    public void logEventForActivity(Activity context, String path) {
        // The path is appended after one space, unchanged.
        LogRouter.broadcast.log("Analytics", "screen_PR_Catalog " + path, new Object[0]);
    }
}
