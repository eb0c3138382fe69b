/*
 * Opens an issue through an OrderHelper order. The caller fills the public fields, then calls
 * open(), which copies them into the helper's order state and starts either a purchase or a plain
 * order. While DeepLinkRouter.accessRunning is set, open() shows an "opening" dialog, runs a wait
 * on the computation scheduler and calls itself again on the main thread. tryOpen() takes an
 * order's outcome and reports it straight to the callback, unless a library item for the ordered
 * issue exists and is not a free preview; in that case it subscribes to ResultHolder and keeps the
 * callback and order state in fields. release() disposes the pending subscription, the composite,
 * the loader's work and the dialog.
 */
package app.issue.opener;

import android.app.ProgressDialog;

import com.android.billingclient.api.Purchase;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.billing.PurchaseRecord;
import app.deeplink.DeepLinkRouter;
import app.dialog.DialogFactory;
import app.dialog.OrderHelper;
import app.gallery.BaseReaderActivity;
import app.issue.download.LibraryItem;
import app.issue.download.MyLibraryCatalog;
import app.subscription.events.ResultHolder;
import app.nav.Navigator;

import java.util.Date;

public final class IssueOpener {

    /**
     * Resolved lazily on the first get(), which happens when open() or tryOpen() builds a progress
     * dialog.
     */
    public final dagger.Lazy<DialogFactory> dialogFactory;

    public final BaseReaderActivity activity;

    public final OrderHelper loader;

    public final Navigator navigator;
    /**
     * Lazily resolved catalog, read only by tryOpen() to find the library item of the ordered
     * issue.
     */
    public final dagger.Lazy<MyLibraryCatalog> repositoryProvider;
    /**
     * Set to loader by open(), so release() only disposes the loader's work once open() has run.
     */
    public OrderHelper activeLoader;
    public boolean isSingleIssue;
    public boolean checkPurchase;
    public boolean isLocked;
    public String issueKey;
    /**
     * Wrapped in an IssueDateInfo by open(); tryOpen() reads the date back from the order state
     * and passes null when the order has no date.
     */
    public Date issueDate;
    public Service service;
    public NewspaperInfo newspaperInfo;
    public boolean isArchive;
    public boolean isPreview;
    public boolean isTrial;
    public boolean isOffline;
    public OrderHelper.ResultCallback onCompleted;
    public boolean isDownloaded;
    public Purchase purchase;
    /**
     * Holds the init-wait subscription from open(); once release() disposes it, RxJava disposes
     * anything added later right away.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public io.reactivex.disposables.Disposable pendingSubscription;
    public OrderHelper.ResultCallback callback;
    /**
     * One slot shared by open() and tryOpen(); a newer dialog replaces the reference to the older
     * one.
     */
    public ProgressDialog progressDialog;
    /**
     * Order state passed to the last tryOpen() that subscribed to ResultHolder.
     */
    public OrderHelper.OrderState openRequest;

    public IssueOpener(BaseReaderActivity activity, OrderHelper loader, Navigator navigator, dagger.Lazy<DialogFactory> dialogFactory, dagger.Lazy<MyLibraryCatalog> repositoryProvider) {
        this.activity = activity;
        this.loader = loader;
        this.navigator = navigator;
        this.dialogFactory = dialogFactory;
        this.repositoryProvider = repositoryProvider;
    }

    /**
     * Each step checks for null, so release() may run before open() or tryOpen() has set anything.
     */
    public void release() {
        if (pendingSubscription != null) {
            pendingSubscription.dispose();
        }

        callback = null;

        if (activeLoader != null) {
            activeLoader.disposeAll();
        }

        if (disposables != null) {
            disposables.dispose();
        }

        dismissProgress();
    }

    /**
     * Acts only on a dialog that is still showing; any Throwable from dismiss() is swallowed so
     * release() finishes its teardown.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Throwable throwable) {
                // Ignored
            }
        }
    }

    public void open() {
        // While access setup runs, defer. The retry re-enters open() and checks the flag again.
        if (DeepLinkRouter.accessRunning) {
            progressDialog = dialogFactory.get().createProgressDialog(activity, "", activity.getText(R.string.dlg_opening), true, true, null);
            progressDialog.show();
            // Run the action in the background, then try opening again on the main thread
            disposables.add(io.reactivex.Completable.fromAction(WaitForInitRunnable.INSTANCE).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::open));

            return;
        }

        // Closes a dialog left from a deferred attempt; unlike dismissProgress() it does not check
        // isShowing() or catch errors.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        activeLoader = loader;

        // These fields are read only here, so they must be set before open() is called.
        OrderHelper.OrderState orderState = loader.orderState;
        orderState.cid = issueKey;
        orderState.issueDate = new IssueDateInfo(issueDate);
        orderState.service = service;
        orderState.isDownloaded = isDownloaded;
        loader.isPreview = isPreview;
        // isArchive feeds showSingleIssueAsLatest, not a field of the same name.
        loader.showSingleIssueAsLatest = isArchive;
        loader.newspaperInfo = newspaperInfo;
        orderState.isSingleIssue = isSingleIssue;
        loader.isLocked = isLocked;
        // Each open() starts as a first attempt and clears any retry flag left on the shared
        // loader.
        loader.isRetry = false;
        loader.isTrial = isTrial;
        loader.isOffline = isOffline;

        // SKUs ["a", "b"] give the id string "a,b" next to the token. With no purchase,
        // catalogHelper keeps whatever value it had.
        if (purchase != null) {
            loader.catalogHelper = new PurchaseRecord(String.join(",", purchase.getSkus()), purchase.getPurchaseToken());
        }

        // Loaded issues go to openIssues. A failed load pushes the trial-issue screen on the
        // activity's router, with false as the last argument.
        activeLoader.issueListener = new OrderHelper.IssueOrderListener() {
            @Override
            public void onIssuesLoaded(GetIssuesResponse response) {
                navigator.openIssues(activity, response);
            }

            @Override
            public void onIssuesFailed(GetIssuesResponse response) {
                navigator.pushTrialIssue(Navigator.findRouter(activity), response, false);
            }
        };

        // Set before the order starts, so the callback is in place when a result arrives.
        activeLoader.pendingCallback = new ReloadCallback(this);

        // checkPurchase with no purchase on record takes the purchase flow. A present purchase, or
        // checkPurchase false, starts the order directly.
        if (checkPurchase && purchase == null) {
            activeLoader.purchaseIssue();
        } else {
            activeLoader.startOrder();
        }
    }

    /**
     * Every early exit passes result through unchanged; a null callback means those exits report
     * nothing.
     */
    public final void tryOpen(BaseReaderActivity activity, OrderHelper.ResultCallback callback, boolean result, boolean checkLibrary, OrderHelper.OrderState orderState) {
        // Without a library check, or on a failed result, report at once.
        if (!checkLibrary || !result) {
            if (callback != null) {
                callback.onResult(result);
            }

            return;
        }

        // Looks up by issue key and date; a null IssueDateInfo passes a null date to the lookup.
        LibraryItem li = repositoryProvider.get().findByPrefixAndDate(
          orderState.cid,
          orderState.issueDate == null ? null : orderState.issueDate.date
        );

        // No library copy, or only a free preview, needs no further wait.
        if (li == null || li.isFreePreview()) {
            if (callback != null) {
                callback.onResult(result);
            }

            return;
        }

        // The processing dialog is skipped while the item is already downloading;
        // DismissCancelListener is given this opener.
        if (!li.isDownloading()) {
            progressDialog = dialogFactory.get().showProgressDialog(activity, activity.getText(R.string.dlg_processing), new DismissCancelListener(this));
            progressDialog.show();
        }

        // Both consumers run on the main thread; the error consumer gets the callback, activity
        // and original result.
        pendingSubscription = ResultHolder.create()
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new IssueMatchConsumer(this), new LoadErrorConsumer(this, callback, activity, result));

        // Stored after subscribing; the callback stays here until release() clears it.
        this.callback = callback;
        this.openRequest = orderState;
    }

    /**
     * Flags for one open request. Every flag starts false, and the constructor sets only
     * newspaperInfo.
     */
    public static final class OpenOptions {
        public boolean isCheckedOne = false;

        public boolean skipSupplements = false;

        public boolean checkPurchase = false;

        public boolean useCache = false;

        public boolean forceRefresh = false;

        public boolean showDialog = false;

        public boolean isSingleIssue = false;

        /** Carried to the opener's flags of the same names (NewspaperLoadConsumer). */
        public boolean isArchive = false;

        public boolean isDownloaded = false;

        public boolean isLocked = false;

        public boolean isTrial = false;

        public boolean isOffline = false;

        /** Set when the issue is opened from an article's details (the smart flow's article views). */
        public boolean fromDetails = false;

        /** Open the issue on the article the request came from, and highlight that article. */
        public boolean openArticle = false;

        public boolean highlightArticle = false;

        public NewspaperInfo newspaperInfo;

        public OpenOptions(NewspaperInfo newspaperInfo) {
            this.newspaperInfo = newspaperInfo;
        }
    }

}
