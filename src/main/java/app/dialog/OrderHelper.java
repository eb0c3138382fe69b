/*
 * Orders one newspaper issue. It picks the service to order through, asks the server about the
 * issue and turns the answer into an issues page, a sign-in prompt, a purchase confirmation or an
 * error dialog. setIssue and collectOrderServices fill the shared OrderState (cid, date, service
 * and subscription), and every later step reads it. startOrder and openIssue run their work off
 * the main thread behind a progress dialog and deliver results on the main thread, where
 * handleIssuesResponse branches on the server's result codes; confirming in confirmPurchase leads
 * to purchaseIssue. Every subscription sits in one CompositeDisposable that disposeAll clears, and
 * orderInProgress keeps startOrder from running twice until a branch clears it.
 */
package app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.reading.article.menu.ArticleMenuView;
import app.articles.webbridge.SmartPopupWindow;
import app.auth.AuthManager;
import app.auth.KeyedValueMapper;
import app.billing.PurchaseRecord;
import app.analytics2.EventTracker;
import app.analytics.tracking.IssueDownloadTracker;
import app.analytics.tracking.ProfileRepository;
import j.a.a.a.o1.hotspot.HotspotManager;
import app.logging.LogRouter;
import app.issue.download.LibraryItem;
import app.issue.download.MyLibraryCatalog;
import app.catalog.net.ProviderIdentity;
import app.catalog.net.ResultStatusListener;
import app.catalog.net.ServiceRequest;
import app.catalog2.Issue;
import app.catalog.newspapers.db.NewspaperQuery;
import app.catalog.newspapers.db.QueryHelper;
import app.settings2.AppSettings;
import app.view.util.AppUtils;
import app.di.AppContainer;
import app.rx.RxBus;
import app.nav.Navigator;
import app.dialog.progress.ProgressDialogTransformer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class OrderHelper {

    public final AppSettings purchaseSettings;
    public final MyLibraryCatalog issueRepositoryHelper;
    public final NewspaperQuery issueStore;
    public final HotspotManager hotspotManager;
    public final Navigator navigator;
    /**
     * Lazy, so AuthManager is only obtained when a result-10 order with a library item has to load
     * connected providers.
     */
    public final dagger.Lazy<AuthManager> libraryProvider;
    public final DialogFactory dialogFactory;
    public final EventTracker cacheStore;
    /**
     * Lazy ProfileRepository, read only by refreshIssueProfile.
     */
    public final dagger.Lazy<ProfileRepository> issueRepository;
    /**
     * Receives the order outcome. notifyCallback and the cancel button of confirmPurchase call it
     * once and then set it to null, so a second outcome goes nowhere.
     */
    public ResultCallback pendingCallback;
    /**
     * Guards startOrder against reentry. startOrder sets it, and the branches of
     * handleIssuesResponse, showAuthorizationDialog and confirmPurchase that end an order clear
     * it; the final error dialog of handleIssuesResponse depends on it being false.
     */
    public boolean orderInProgress;
    public boolean ordering;
    public Activity activity;
    public IssueOrderListener issueListener;
    /**
     * Assigned by ShowProgressConsumer when purchaseIssue subscribes.
     */
    public ProgressDialog progressDialog;
    public Throwable error;
    // Set when the last purchase failed on an invalid credit card.
    public boolean invalidCreditCard;
    /**
     * Holds every subscription this helper adds. clear disposes them all but leaves the container
     * usable, so later orders can keep adding to it.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public NewspaperInfo newspaperInfo;
    /**
     * isLong, showSingleIssueAsLatest and processAfterSignIn are copied into the issues page
     * arguments. showSingleIssueAsLatest also steers handleIssuesResponse for result codes other
     * than 3, 6, 7 and 10.
     */
    public boolean isLong;
    /**
     * If any of premiumConfirmed, confirmationHandled or confirmationSkipped is set, the premium
     * confirmation argument of the issues page is false.
     */
    public boolean premiumConfirmed;
    public boolean confirmationHandled;
    public boolean confirmationSkipped;
    public boolean showSingleIssueAsLatest;
    public boolean dialogShown;
    public boolean processAfterSignIn;
    public OrderHost orderDialog;
    /**
     * Created once in the constructor and changed in place. Its fields persist between orders
     * unless setIssue or collectOrderServices overwrite them.
     */
    public final OrderState orderState;
    public PurchaseRecord catalogHelper;
    // How the issue being ordered was opened (the issue opener sets them on each open).
    public boolean isPreview;
    public boolean isLocked;
    public boolean isRetry;
    public boolean isTrial;
    public boolean isOffline;

    /**
     * Mutable state of the current order, shared by all steps. setIssue fills cid, issueDate and
     * service; collectOrderServices fills service and serviceIssue; checkIssuePurchase builds its
     * request from cid, issueDate, includeSupplements, service and skipMessageQueue.
     */
    public static class OrderState {
        public String cid;
        public IssueDateInfo issueDate;
        public boolean confirmed;
        public boolean includeSupplements;
        // The subscribe switch of the order screen: whether the title is subscribed to.
        public boolean checked;
        public Service service;
        public SubscriptionState serviceIssue;
        /**
         * When true, checkIssuePurchase appends a skip-message-queue element to the request.
         */
        public boolean skipMessageQueue;
        /**
         * When it has a non-empty externalId, result code 10 loads connected providers instead of
         * opening the issues page directly.
         */
        public ProviderIdentity libraryItem;
        public boolean isDownloaded;
        public boolean isSingleIssue;
    }

    /**
     * Only stores collaborators. The two dagger.Lazy arguments defer creating AuthManager and
     * ProfileRepository until a branch first calls get().
     */
    public OrderHelper(Activity activity,
                       NewspaperQuery newspaperQuery,
                       HotspotManager helper,
                       AppSettings purchaseSettings1,
                       MyLibraryCatalog repositoryHelper,
                       Navigator navigator,
                       DialogFactory dialogFactory,
                       EventTracker cacheStore,
                       dagger.Lazy<ProfileRepository> profileRepositoryProvider,
                       dagger.Lazy<AuthManager> libraryProvider) {
        this.activity = activity;
        this.issueStore = newspaperQuery;
        this.hotspotManager = helper;
        this.purchaseSettings = purchaseSettings1;
        this.issueRepositoryHelper = repositoryHelper;
        this.navigator = navigator;
        this.dialogFactory = dialogFactory;
        this.cacheStore = cacheStore;
        this.issueRepository = profileRepositoryProvider;
        this.libraryProvider = libraryProvider;
        this.orderState = new OrderState();
    }

    /**
     * Pairs a service with a name. The third constructor argument is accepted but not stored.
     */
    public static class ServiceEvent {
        public String name;
        public Service service;

        public ServiceEvent(Service service, String name, boolean ignored) {
            this.name = name;
            this.service = service;
        }
    }

    /**
     * Collects the services whose newspapers rows carry the issue's cid and chooses one into
     * orderState.service and orderState.serviceIssue. A service qualifies when it is in the
     * billing cache, is active and has a subscription state; qualifying services are also added to
     * servicesToOrderFrom. If orderState.service is already set on entry and serviceFromUrl does
     * not qualify, the second pass is skipped, so nothing is added or chosen. With no rows, or a
     * null cursor, orderState and the list stay untouched.
     */
    public static void collectOrderServices(Issue issue, Service serviceFromUrl, List<Service> servicesToOrderFrom, OrderState orderState) {
        // Only its settings are used, to map service ids from the rows to Service objects.
        NewspaperQuery queryHelper = AppContainer.getInstance().getLibraryRepository();
        String cid = issue.cid;
        LinkedList<Service> servicesWithTheIssue = new LinkedList<>();
        // One row per service that lists this cid. Ids with no known service are dropped below.
        Cursor cursor = QueryHelper.queryLogged(AppContainer.getInstance().dataStorageHelper.openDatabase(), "newspapers",
                null, "cid=?", new String[]{String.valueOf(cid)}, null);

        if (cursor != null) {
            try {
                int serviceIdIndex = cursor.getColumnIndex("service_id");
                while (cursor.moveToNext()) {
                    long serviceId = cursor.getLong(serviceIdIndex);
                    Service service = queryHelper.settings.findServiceById(serviceId);
                    if (service != null) {
                        servicesWithTheIssue.add(service);
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if a service lookup throws.
                cursor.close();
            }
        }

        if (!servicesWithTheIssue.isEmpty()) {

            // The given service wins when it carries the issue and has a subscription
            for (Service onlineService : servicesWithTheIssue) {
                // The given service is chosen only if it is in the list, cached and active. When
                // it is chosen, the loop breaks, and servicesToOrderFrom holds only that service.
                if (onlineService != serviceFromUrl
                        || !AppContainer.getInstance().getBillingClient().isInCache(onlineService)
                        || !onlineService.active) {
                    continue;
                }
                // A service without a stored subscription falls back to the subscription state
                // computed by AppUtils. A null result disqualifies the service.
                SubscriptionState subscription = onlineService.subscription != null ? onlineService.subscription : AppUtils.getSubscriptionState(onlineService);
                if (subscription != null) {
                    servicesToOrderFrom.add(onlineService);
                    orderState.service = onlineService;
                    orderState.serviceIssue = subscription;
                    break;
                }
            }

            if (orderState.service == null) {
                // The stored preference is keyed by the order's cid, for example
                // Order-PreferService- followed by the cid. The default -1, or any id of 0 or
                // less, means no preference.
                long preferredService = AppContainer.getInstance().getSettings().mainPrefs.getLong(new StringBuilder("Order-PreferService-").append(orderState.cid).toString(), -1L);
                Service firstEnabledOnlineService = null;
                Service firstServiceWithDaysLeft = null;
                Iterator<Service> iterator = servicesWithTheIssue.iterator();
                while (iterator.hasNext()) {
                    Service onlineService = iterator.next();
                    if (AppContainer.getInstance().getBillingClient().isInCache(onlineService)
                            && onlineService.active) {
                        SubscriptionState subscription = onlineService.subscription != null ? onlineService.subscription : AppUtils.getSubscriptionState(onlineService);
                        if (subscription != null) {
                            servicesToOrderFrom.add(onlineService);
                            // A preferred match wins even over a service chosen earlier in this
                            // loop, because it overwrites orderState.service.
                            if (preferredService > 0 && preferredService == onlineService.serviceId) {
                                orderState.service = onlineService;
                                orderState.serviceIssue = subscription;
                            } else if (onlineService.enabled) {
                                firstEnabledOnlineService = onlineService;
                            } else if (subscription.daysLeft >= AppContainer.getInstance().getSessionManager().catalogSettings.getIssueBalanceAlert()
                                    && orderState.service == null) {
                                orderState.service = onlineService;
                                orderState.serviceIssue = subscription;
                            } else {
                                // This also catches non-enabled services that had enough days left
                                // after a service was already chosen, so it holds the last such
                                // fallback.
                                firstServiceWithDaysLeft = onlineService;
                            }
                        }
                    }
                }

                // Worked case with a balance alert of 5 and no preference. A is enabled with 8
                // days and B is not enabled with 1 day: A becomes the enabled candidate, B the
                // fallback, and A wins here because 8 >= 5. If A had 2 days instead, B is chosen
                // below.
                if (orderState.service == null) {
                    if (firstEnabledOnlineService != null) {
                        // Demo data bypasses the days-left check for the enabled candidate.
                        if (AppContainer.getInstance().getSessionManager().useDemoData.isEnabled() || firstEnabledOnlineService.subscription.daysLeft >= AppContainer.getInstance().getSessionManager().catalogSettings.getIssueBalanceAlert()) {
                            orderState.service = firstEnabledOnlineService;
                            orderState.serviceIssue = firstEnabledOnlineService.subscription;
                        }
                    }

                    // Falls back to the non-enabled candidate, then to the first qualifying
                    // service. If nothing qualified, service stays null.
                    if (orderState.service == null) {
                        if (firstServiceWithDaysLeft != null) {
                            orderState.service = firstServiceWithDaysLeft;
                            orderState.serviceIssue = firstServiceWithDaysLeft.subscription;
                        } else if (servicesToOrderFrom.size() > 0) {
                            // The list is non-empty here, so index 0 exists.
                            orderState.service = servicesToOrderFrom.get(0);
                            orderState.serviceIssue = servicesToOrderFrom.get(0).subscription;
                        }
                    }

                }
            }
        }
    }

    /**
     * Calls the pending callback at most once, then sets it to null. A callback assigned from
     * inside onResult is therefore also cleared.
     */
    public final void notifyCallback(boolean result) {
        ResultCallback callback = pendingCallback;
        if (callback != null) {
            callback.onResult(result);
            pendingCallback = null;
        }
    }

    /**
     * Disposes every running subscription and drops the callback without calling it, so whoever
     * set it gets no outcome.
     */
    public void disposeAll() {
        disposables.clear();
        if (pendingCallback != null) {
            pendingCallback = null;
        }
    }

    /**
     * Does nothing while an order runs or the activity is finishing. orderInProgress is set before
     * subscribing, so a second call returns early. ServiceInfoLoader runs on an io thread,
     * ToPurchaseFunction turns its value into a further Single, and SubscriptionStatusHandler
     * receives the outcome on the main thread while the opening progress dialog is shown.
     */
    public void startOrder() {
        if (!orderInProgress) {
            Activity activity1 = activity;
            if (!activity1.isFinishing()) {
                orderInProgress = true;
                ServiceInfoLoader loader = new ServiceInfoLoader(this);
                io.reactivex.Single single = io.reactivex.Single.fromCallable(loader)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .flatMap(new ToPurchaseFunction(this));
                disposables.add(single
                        .compose(new ProgressDialogTransformer<>(activity, R.string.dlg_opening))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new SubscriptionStatusHandler(this)));
            }
        }
    }

    /**
     * Starts an immediate sync, then shows subscriptionStatus in a popup bound to the order's
     * service, with no menu listener.
     */
    public final void showSubscriptionDialog(String subscriptionStatus) {
        Activity activity1 = activity;
        AppContainer.getInstance().getSyncManager().syncNow();
        Service service = orderState.service;
        ArticleMenuView popup = new SmartPopupWindow(activity1, null, service);
        popup.setMenuListener(null);
        popup.showMessage(subscriptionStatus);
    }

    /**
     * True when the build enables purchases. Several branches of handleIssuesResponse then open
     * the issues page instead of showing a dialog.
     */
    public final boolean isSingleIssueMode() {
        return purchaseSettings.oemBuildParams.purchaseEnabled;
    }

    /**
     * Routes a get-issues answer by its result code. An exception without params shows the
     * exception's message. Missing params or a missing result logs and shows the generic error.
     * Codes 10 and 3 lead to the issues page, a purchase confirmation, a sign-in prompt or an
     * account dialog. Codes 6 and 7 branch on request-access-result. Any other code refreshes the
     * issue profile and shows queued alerts. The error dialog at the end appears only when
     * orderInProgress is false and the activity is alive.
     */
    public void handleIssuesResponse(GetIssuesResponse issuesResponse, ResponseException e) {
        HashMap<String, String> extraData = issuesResponse == null ? null : issuesResponse.params;
        Service service = orderState.service;
        // Generic text for the final error dialog unless a branch replaces it.
        String errorMessage = activity.getString(R.string.error_ordering_issue);

        // Entered unless params are missing and an exception is present. An exception that arrives
        // together with params is ignored.
        if (extraData != null || e == null) {
            // No params and no exception, or params without a result key: log it, end the order,
            // and show the generic error below.
            if (extraData == null || extraData.get("result") == null) {
                String extraResult = "Unable to retrieve issue " + orderState.cid + " " + orderState.issueDate;
                Object[] objects = new Object[0];
                LogRouter.broadcast
                        .log("OrderHelper", extraResult, objects);
                orderInProgress = false;
            } else if (extraData.get("result").equals("10")) {
                // A non-empty external-service-response is shown as an account-status message, and
                // its OK button passes the response to RefreshIssuesOnClick.
                if (!TextUtils.isEmpty(extraData.get("external-service-response"))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    errorMessage = activity.getString(R.string.account_status);
                    builder.setTitle(errorMessage);
                    errorMessage = extraData.get("external-service-response");
                    builder.setMessage(errorMessage);

                    builder.setPositiveButton(R.string.btn_ok, new RefreshIssuesOnClick(this, issuesResponse));
                    builder.show();
                } else if (service != null && !service.isDeviceAccount()) {
                    if (purchaseSettings.appMode.enabled) {
                        if (isSingleIssueMode()) {
                            openIssuesPage(issuesResponse, false);
                        } else {
                            // errorMessage is reused to hold the formatted price. Null means no
                            // price was sent, and an inactive-subscription dialog appears instead.
                            errorMessage = extraData.get("price-formatted");
                            if (errorMessage == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                String beforePart = activity.getString(R.string.account_status);
                                builder.setTitle(beforePart);
                                beforePart = activity.getString(R.string.dlg_inactive_subscription);
                                builder.setMessage(beforePart);
                                builder.setPositiveButton(activity.getString(R.string.btn_ok), new DismissRetryListener(this));
                                builder.show();
                            } else {
                                confirmPurchase(activity.getString(R.string.dlg_confirm_issue_purchase, errorMessage), issuesResponse);
                            }
                        }
                    } else if (!TextUtils.isEmpty(extraData.get("subscription-behaviour"))) {
                        // The server's subscription-behaviour text is shown in the subscription
                        // popup.
                        showSubscriptionDialog(extraData.get("subscription-behaviour"));
                    } else {
                        // A library item with an external id loads the library first; the order
                        // continues in ItemSelectConsumer or ErrorHandler.
                        if (orderState.libraryItem != null && !TextUtils.isEmpty(orderState.libraryItem.externalId)) {
                            ProviderIdentity libraryItem = orderState.libraryItem;
                            // Kept in disposables, so disposeAll cancels the provider load before
                            // either handler runs.
                            disposables.add(libraryProvider.get().loadConnectedProviders()
                                    .map(new KeyedValueMapper("library"))
                                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new ItemSelectConsumer(this, libraryItem), new ErrorHandler(this)));
                        } else {
                            SubscriptionState serviceIssue = orderState.serviceIssue;
                            // The plan name becomes the response label, or an empty label when
                            // there is no subscription state.
                            issuesResponse.label = serviceIssue != null ? serviceIssue.planName : "";
                            orderInProgress = false;
                            openIssuesPage(issuesResponse, false);
                        }
                    }
                } else if (issuesResponse.products.isEmpty()) {
                    // No service, or a device account: with no products to offer the user must
                    // sign in; otherwise the products go to the issues page.
                    showAuthorizationDialog(issuesResponse);
                } else {
                    openIssuesPage(issuesResponse, false);
                }
                return;
            } else if (extraData.get("result").equals("3")) {
                // Code 3. Single-issue mode opens the page. With a price, the page opens only when
                // adding accounts and premium are both allowed, and sign-in is shown otherwise.
                // Without a price, the order ends in the generic error.
                if (isSingleIssueMode()) {
                    openIssuesPage(issuesResponse, false);
                    return;
                }
                if (extraData.get("price") != null) {
                    orderInProgress = false;
                    if (purchaseSettings.sdkModeOptions.allowAddAccount
                            && purchaseSettings.featureFlags.premium
                    ) {
                        openIssuesPage(issuesResponse, false);
                    } else {
                        showAuthorizationDialog(issuesResponse);
                    }
                    return;
                }
                orderInProgress = false;
            } else {
                // This branch never changes orderInProgress, so the final dialog appears only if
                // the flag was already false on entry.
                if (!extraData.get("result").equals("7") && !extraData.get("result").equals("6")) {
                    // With show-single-issue-as-latest on an account service in app single-issue
                    // mode, the page opens, and buying the single issue is disallowed only when
                    // the result is 0.
                    if (showSingleIssueAsLatest && service != null && !service.isDeviceAccount() && purchaseSettings.appMode.enabled && isSingleIssueMode()) {
                        String extraResult = extraData.get("result");
                        boolean flag = extraResult.equals("0");
                        openIssuesPage(issuesResponse, flag);
                        return;
                    }
                    // Starts a background profile fetch before any alert is built.
                    refreshIssueProfile();
                    String extraResult = "";
                    ServiceRequest.Command.CommandType alertType = ServiceRequest.Command.CommandType.Alert;
                    List<ServiceRequest.Command> commands = ServiceRequest.commands;
                    boolean hasAlert;
                    // ServiceRequest.commands is shared and guarded by its own monitor, so it is
                    // scanned under that lock.
                    synchronized (commands) {
                        hasAlert = false;
                        for (ServiceRequest.Command command : commands) {
                            if (command.type.equals(alertType)) {
                                hasAlert = true;
                                break;
                            }
                        }
                    }
                    boolean toastShown = false;
                    if (hasAlert) {
                        List<ServiceRequest.Command> queue = ServiceRequest.commands;
                        List<ServiceRequest.Command> listOfCommands;
                        synchronized (queue) {
                            // The copy lets the loop run without holding the lock. The matching
                            // command is removed later under the lock again.
                            listOfCommands = new ArrayList<>(queue);
                        }

                        // Only the first Alert command is consumed. Its text is kept unless the
                        // activity is finishing, it is removed from the queue either way, and
                        // toastShown is set even when the text is dropped. In that case neither
                        // the dialog nor the callback follows.
                        for (ServiceRequest.Command command : listOfCommands) {
                            if (ServiceRequest.Command.CommandType.Alert.equals(command.type)) {
                                if (!activity.isFinishing()) {
                                    extraResult = command.data;
                                }
                                queue = ServiceRequest.commands;
                                synchronized (queue) {
                                    queue.remove(command);
                                    toastShown = true;
                                    break;
                                }
                            }
                        }
                    }

                    // An issue already in the library with an expiration date, on a service
                    // without full access, while publication limits are on, adds an expiry notice
                    // to the alert text.
                    LibraryItem libraryItem = null;
                    IssueDateInfo issueDate = orderState.issueDate;
                    if (issueDate != null) {
                        libraryItem = issueRepositoryHelper.findByPrefixAndDate(orderState.cid, issueDate.date);
                    }
                    if (libraryItem != null
                            && libraryItem.expirationDate != null
                            && !orderState.service.isFullAccessEnabled()
                            && AppContainer.getInstance().getSessionManager().publicationLimits.enabled
                    ) {
                        // Fixed US locale, so the month abbreviation is English in every device
                        // language.
                        SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.US);
                        // A blank line separates any alert text from the expiry notice. With no
                        // alert, the notice stands alone.
                        if (extraResult != null && !extraResult.isEmpty()) {
                            extraResult = extraResult + "\n\n";
                        }
                        StringBuilder builder = new StringBuilder().append(extraResult);
                        extraResult = activity.getString(R.string.limited_publications_dialog_message);
                        extraResult = String.format(extraResult, new Object[]{format.format(libraryItem.expirationDate)});
                        builder.append(extraResult);
                        extraResult = builder.toString();
                        toastShown = true;
                    }
                    if (toastShown && extraResult != null && !extraResult.isEmpty()) {
                        // The dialog can be cancelled; cancelling goes to CancelProgressListener
                        // and OK goes to ConfirmDismissListener.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                        builder.setMessage(extraResult);
                        boolean cancel = true;
                        builder.setCancelable(cancel);
                        builder.setOnCancelListener(new CancelProgressListener(this));

                        builder.setPositiveButton(activity.getString(R.string.btn_ok), new ConfirmDismissListener(this));
                        builder.show();
                    }

                    // With no alert and no notice, the order counts as successful and the callback
                    // gets true at once. When a dialog is shown, the callback is not called here.
                    if (!toastShown) {
                        notifyCallback(true);
                    }
                } else {
                    // Codes 6 and 7. A device account goes to sign-in; otherwise
                    // request-access-result picks the message. orderState.service is dereferenced
                    // without a null check here.
                    if (orderState.service.isDeviceAccount()) {
                        showAuthorizationDialog(issuesResponse);
                        return;
                    }
                    String extraResult = extraData.get("request-access-result");
                    // A missing request-access-result is logged and ends in the generic error. The
                    // exception is single-issue mode with result-description SubscriptionNotValid,
                    // which opens the page.
                    if (extraResult == null) {
                        String logMessage = "Unable to get request-access-result for " + orderState.cid + " " + orderState.issueDate;
                        Object[] objects = new Object[0];
                        LogRouter.broadcast
                                .log("OrderHelper", logMessage, objects);
                        orderInProgress = false;
                        String responseMessage = extraData.get("result-description");
                        if (isSingleIssueMode() && "SubscriptionNotValid".equals(responseMessage)) {
                            openIssuesPage(issuesResponse, false);
                            return;
                        }
                    } else if (extraResult.equals("102")) {
                        // Request-access-result 102 gets its own message.
                        errorMessage = activity.getString(R.string.error_request_access_result_102);
                        orderInProgress = false;
                    } else if (extraResult.equals("202") && isSingleIssueMode()) {
                        // Request-access-result 202 opens the page only in single-issue mode.
                        // Otherwise it falls to the logged branch below.
                        openIssuesPage(issuesResponse, false);
                        return;
                    } else if (extraResult.equals("103")) {
                        // Request-access-result 103 with a price asks the user to confirm an
                        // archived-issue purchase. Without a price, the order ends in the generic
                        // error.
                        if (extraData.get("price") != null) {
                            String beforePart = extraData.get("price-formatted");
                            if (beforePart == null) {
                                // Without a formatted price, the raw price is shown with two
                                // decimals in the device locale, for example 1.5 becomes 1.50, or
                                // 1,50 where the decimal mark is a comma.
                                beforePart = String.format(Locale.getDefault(), "%.2f", Float.valueOf(Float.parseFloat(extraData.get("price"))));
                            }
                            confirmPurchase(activity.getString(R.string.dlg_confirm_archived_issue_purchase, beforePart), issuesResponse);
                            return;
                        }
                        orderInProgress = false;
                    } else {
                        // Any other request-access-result is logged. result-full-description
                        // replaces the generic message.
                        String beforePart = "Request-access-result " + extraResult;
                        String afterPart = " when retrieving " + orderState.cid + " " + orderState.issueDate;
                        beforePart = beforePart + afterPart;
                        Object[] objects = new Object[0];
                        LogRouter.broadcast.log("OrderHelper", beforePart, objects);
                        orderInProgress = false;
                        if (extraData.containsKey("result-full-description")) {
                            errorMessage = extraData.get("result-full-description");
                        }
                        // These codes use their own strings, which take precedence over
                        // result-full-description.
                        if (extraResult.equals("401")) {
                            errorMessage = activity.getString(R.string.error_request_access_result_401);
                        } else if (extraResult.equals("203")) {
                            errorMessage = activity.getString(R.string.dlg_inactive_subscription);
                        } else if (extraResult.equals("410")) {
                            errorMessage = activity.getString(R.string.error_request_access_result_410);
                        } else if (extraResult.equals("411")) {
                            errorMessage = activity.getString(R.string.error_request_access_result_411);
                        } else if (extraResult.equals("420")) {
                            errorMessage = activity.getString(R.string.error_request_access_result_420);
                        } else if (extraResult.equals("450")) {
                            errorMessage = activity.getString(R.string.error_request_access_result_450);
                        } else if (extraResult.equals("451")) {
                            errorMessage = activity.getString(R.string.error_request_access_result_451);
                        }
                    }
                }
            }
        } else {
            // An exception without params: its message becomes the dialog text.
            errorMessage = e.getMessage();
            orderInProgress = false;
        }

        // The OK button of this dialog goes to DismissListener.
        if (!orderInProgress && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String beforePart = activity.getString(R.string.error_dialog_title);
            builder.setTitle(beforePart);
            builder.setMessage(errorMessage);
            DialogInterface.OnClickListener listener = new DismissListener(this);
            builder.setPositiveButton(activity.getString(R.string.btn_ok), listener);
            builder.show();
        }
    }

    /**
     * Runs PurchaseCall on a computation thread and passes the result to ResultConsumer on the
     * main thread. The Holder starts with the cannot-process-purchase message, and the same holder
     * goes to both PurchaseCall and ResultConsumer. ShowProgressConsumer shows the progress dialog
     * on subscribe, and HideProgressRunnable is handed to both it and ResultConsumer.
     */
    public void purchaseIssue() {
        Holder<String> issueDate = new Holder<>(activity.getString(R.string.error_cannot_process_purchase));

        HideProgressRunnable order = new HideProgressRunnable(this);
        io.reactivex.disposables.CompositeDisposable disposable = disposables;

        PurchaseCall call = new PurchaseCall(this, issueDate);
        disposable.add(io.reactivex.Single.fromCallable(call)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new ShowProgressConsumer(this, order))
                .subscribe(new ResultConsumer(this, order, issueDate)));
    }

    /**
     * Runs IssueRequestTask on an io thread behind the opening progress dialog.
     * IssuesLoadedHandler receives the result and ResponseErrorHandler any error, both on the main
     * thread.
     */
    public void openIssue() {
        io.reactivex.disposables.CompositeDisposable disposable = disposables;
        IssueRequestTask singleFrom = new IssueRequestTask(this);
        disposable.add(io.reactivex.Single.fromCallable(singleFrom)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new ProgressDialogTransformer<>(activity, R.string.dlg_opening))
                .subscribe(new IssuesLoadedHandler(this), new ResponseErrorHandler(this)));
    }

    /**
     * Builds a get-issues request for the order's cid and date with purchase confirmation enabled.
     * ResultStatusListener writes into notAllowed and message when the issue element starts.
     * Returns false when there is no issue date; otherwise returns the holder's value as it stands
     * once sendRequest returns, which is true if the listener never set it.
     */
    public boolean checkIssuePurchase(Holder<String> message) {
        if (orderState.issueDate == null) {
            return false;
        }

        String cid = orderState.cid;
        Date issueDate = orderState.issueDate.date;
        boolean includeSupplements = orderState.includeSupplements;
        Service service = orderState.service;
        boolean skipMessageQueue = orderState.skipMessageQueue;
        // With includeSupplements and skipMessageQueue both true, the body becomes CID, issueDate,
        // enable-purchase-confirmed 1, include-supplements 1 and skip-message-queue 1, in that
        // order. The date text comes from AppUtils.getDateFormat.
        String requestXml = (new StringBuilder().append(("<CID>" + cid + "</CID><issueDate>"
                + AppUtils.getDateFormat()
                .format(issueDate) + "</issueDate><enable-purchase-confirmed>1</enable-purchase-confirmed>")))
                .append(includeSupplements ? "<include-supplements>" + '1' + "</include-supplements>" : "").toString();
        if (skipMessageQueue) {
            requestXml = requestXml + "<skip-message-queue>1</skip-message-queue>";
        }
        Holder<Boolean> notAllowed = new Holder<>(true);
        ServiceRequest request = new ServiceRequest("get-issues", false, false);
        request.extraXml = requestXml;
        request.responseElement.getChild("issue").setStartElementListener(new ResultStatusListener(notAllowed, message));

        try {
            request.sendRequest(service, null, 30000);
        } catch (AssertionError | Exception e) {
            e.printStackTrace();
        }

        return notAllowed.value;

    }

    /**
     * Parses an issue id made of a 4-character cid followed by an 8-digit yyyyMMdd date, then
     * stores the cid, date and service and returns this for chaining. Characters past the twelfth
     * are ignored. An id shorter than 12 characters makes substring throw
     * StringIndexOutOfBoundsException, not IllegalArgumentException.
     */
    public OrderHelper setIssue(String issue, Service service) {
        String cid = issue.substring(0, 4);

        // Characters 4 to 12 hold the date
        Date date;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month such as 13 rolls
            // into the following year instead of failing. Only text that cannot be read as digits
            // raises ParseException.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            date = format.parse(issue.substring(4, 12));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid issue format");
        }
        orderState.cid = cid;
        orderState.issueDate = new IssueDateInfo(date);
        orderState.service = service;

        return this;
    }

    /**
     * Prompts for an account. canShowSignInPage is true outside app mode, or in premium
     * single-issue mode when the build lists no product ids. In that case the order ends, and when
     * accounts can be added the issues page opens instead of the dialog. Otherwise the buttons
     * follow the sdk options: sign in, plus sign up unless registration is hidden, when accounts
     * can be added; install full version and cancel when the exit button is off; cancel alone
     * otherwise.
     */
    public final void showAuthorizationDialog(GetIssuesResponse response) {
        if (this.activity != null && !this.activity.isFinishing()) {
            boolean canShowSignInPage = !this.purchaseSettings.appMode.enabled
                    || this.purchaseSettings.featureFlags.premium && this.isSingleIssueMode()
                    && this.purchaseSettings.oemBuildParams.productIds.isEmpty();
            if (canShowSignInPage) {
                orderInProgress = false;
                if (purchaseSettings.sdkModeOptions.allowAddAccount) {
                    openIssuesPage(response, false);
                    return;
                }
            }

            Holder<Boolean> confirmed = new Holder<>(false);
            String serviceName = this.activity.getString(R.string.smart_edition_name);
            // An empty app-wide edition name falls back to the service's display name. With no
            // service, the name stays empty.
            if (serviceName.isEmpty()) {
                Service service = this.orderState.service;
                if (service != null) {
                    serviceName = service.getDisplayName();
                }
            }
            String dlgText = this.activity.getString(R.string.authorization_text, serviceName);

            AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity);
            String afterPart = this.activity.getString(R.string.account_status);
            dialog.setTitle(afterPart);
            dialog.setMessage(dlgText);
            dialog.setCancelable(true);
            DialogInterface.OnCancelListener cancelListener = new CancelListener(this, confirmed);
            dialog.setOnCancelListener(cancelListener);

            AppSettings.SdkModeOptions sdkModeOptions = this.purchaseSettings.sdkModeOptions;
            if (sdkModeOptions.allowAddAccount) {
                dialog.setPositiveButton(R.string.sing_in, new IssuesDialogListener(this, confirmed, response));
                if (!this.purchaseSettings.featureFlags.isHideRegister()) {
                    dialog.setNegativeButton(R.string.sign_up,
                            new IssuesDismissListener(this, confirmed, response));
                }
            } else if (!sdkModeOptions.showExitButton) {
                dialog.setPositiveButton(R.string.install_fullversion, new InstallFullVersionListener(this));
                dialog.setNegativeButton(R.string.btn_cancel, new CancelDismissListener(this, confirmed));
            } else {
                DialogInterface.OnClickListener listener = new RetryDismissListener(this, confirmed);
                dialog.setNegativeButton(R.string.btn_cancel, listener);
            }

            // The activity is checked again right before showing.
            if (!this.activity.isFinishing()) {
                dialog.show();
            }

        }
    }

    /**
     * Only account services that are not device accounts get the confirmation dialog; others fall
     * through to sign-in. If the activity is finishing, nothing is shown and orderInProgress stays
     * as it was. The dialog cannot be dismissed with back or an outside tap, so one of its two
     * buttons ends it.
     */
    public void confirmPurchase(String priceText, GetIssuesResponse issuesResponse) {
        Service service = orderState.service;
        if (service != null && !service.isDeviceAccount()) {
            Holder<Boolean> confirmed = new Holder<>(false);
            if (!activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.confirmation));
                builder.setMessage(priceText);
                builder.setCancelable(false);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmed flag, shared by both buttons, lets only the first press
                        // act, so a double tap cannot start two purchases.
                        if (!confirmed.value) {
                            if (!activity.isFinishing()) {
                                confirmed.value = true;
                                dialog.dismiss();
                                purchaseIssue();
                            }
                        }
                    }
                };
                builder.setPositiveButton(activity.getString(R.string.btn_confirm), listener);

                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!confirmed.value) {
                            if (!activity.isFinishing()) {
                                confirmed.value = true;
                                dialog.dismiss();
                                orderInProgress = false;
                                // Reports false once and clears the callback, as
                                // notifyCallback(false) would.
                                if (pendingCallback != null) {
                                    pendingCallback.onResult(false);
                                    pendingCallback = null;
                                }
                            }
                        }
                    }
                };
                builder.setNegativeButton(activity.getString(R.string.btn_cancel), cancelListener);

                builder.show();
            }
            return;
        }
        showAuthorizationDialog(issuesResponse);
    }

    /**
     * Receives the outcome of one order, at most once per assignment of pendingCallback.
     */
    public interface ResultCallback {

        void onResult(boolean result);
    }

    /**
     * Subscribes SelectionChangedConsumer to RxBus events, handled on the main thread until
     * disposeAll, then pushes the issues page with the response and the helper's flags as
     * arguments. Each call adds one more subscription, so repeated calls add handlers alongside
     * earlier ones.
     */
    public final void openIssuesPage(GetIssuesResponse issuesResponse, Boolean notAllowBuying) {
        // The event type is app.dialog.ServiceRequest, not the imported network ServiceRequest.
        disposables.add(RxBus.instance.observe(app.dialog.ServiceRequest.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SelectionChangedConsumer(this))
        );
        Bundle arguments = new Bundle();
        arguments.putParcelable("get_issues_result", issuesResponse);
        arguments.putBoolean("is_long", isLong);
        arguments.putParcelable("newspaper_info", newspaperInfo);
        arguments.putBoolean("process_after_sign_in", processAfterSignIn);
        arguments.putBoolean("show_single_issue_as_latest", showSingleIssueAsLatest);
        arguments.putBoolean("not_allow_buying_single_issue", notAllowBuying);
        arguments.putBoolean("PaymentViewModelPremiumConfirmationKey", !premiumConfirmed && !confirmationHandled && !confirmationSkipped);
        navigator.pushArgumentsController(Navigator.findRouter(activity), arguments);
    }

    /**
     * Builds the issue id as the cid plus a yyyyMMdd date, the same layout setIssue parses, and
     * fetches its profile. Success goes to IssueDownloadTracker and errors are printed. This
     * subscription is not added to disposables, so disposeAll does not stop it. Nothing happens
     * without an issue date.
     */
    public final void refreshIssueProfile() {
        if (orderState.issueDate != null) {
            String issueId = orderState.cid;
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            Date date = orderState.issueDate.date;
            String dateString = format.format(date);
            issueId = issueId + dateString;
            ProfileRepository repository = this.issueRepository.get();
            app.issue.layout.Issue issue = new app.issue.layout.Issue(issueId, "");
            repository.fetchIssueProfile(issue).subscribe(new IssueDownloadTracker(issue),
                    Throwable::printStackTrace);
        }
    }

    /**
     * Declares no methods; orderDialog holds one.
     */
    public interface OrderHost {
    }

    /**
     * Callbacks for a loaded or failed get-issues response; issueListener holds one.
     */
    public interface IssueOrderListener {
        void onIssuesLoaded(GetIssuesResponse response);

        void onIssuesFailed(GetIssuesResponse response);
    }
}
