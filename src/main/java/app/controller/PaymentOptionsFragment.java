/*
 * Builds and runs a payment options screen that is hosted inside a dialog controller and offers
 * single issue, bundle, in-app, featured subscription, compare, hotspot and sign-in rows. When
 * purchase options are enabled, onCreateView reads issuesResponse from the arguments and zips
 * subscriptions, registration field data and optional SKU details into a SubscriptionHolder. Until
 * a consumer binds the rows, a progress bar is shown; otherwise a reduced layout with only hotspot
 * and sign-in rows is shown. Row clicks go to listener objects that call back into the methods
 * here, which push further controllers with request codes 2000 to 2003 that onActivityResult then
 * dispatches on. Every Rx subscription is collected in disposables and cleared in onDestroyView,
 * together with the billing connection, the trial dialog and the issue opener.
 */
package app.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;
import app.billing.BillingController;
import app.util.ValueUtils;
import app.di.AppComponent;
import app.di.AppContainer;
import app.di.ContextFactory;
import app.di.ServiceLocatorHolder;
import app.gallery.BaseReaderActivity;
import app.issue.opener.IssueOpener;
import app.logging.LogRouter;
import app.nav.Navigator;
import app.payment.BillingClientFactory;
import app.fensator.TrialDialogController;
import app.article.share.CatalogHelpers;
import app.registration.RegistrationFieldData;
import app.registration.modules.IssueRepository;
import app.registration.modules.SubscriptionRepository;
import app.registration.modules.UserProfileRepository;
import app.rx.RxBus;
import app.subscription.events.ResetEvent;
import app.subscription.events.ServicePairEvent;
import app.dialog.ServiceRequest;
import app.ui.LinkTouchMethod;
import app.view.util.AppUtils;

import com.android.billingclient.api.Purchase;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.URLSpanNoUnderline;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as the position source for its hosting dialog, which asks it for a size through
 * onPositionSelected. It also listens to transitions on the dialog router so it can hide its
 * dialog content while another controller covers it.
 */
public class PaymentOptionsFragment extends BaseController implements PositionSelectionListener, com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {
    /**
     * Stored in purchaseMode whenever a subscription comes back from the subscription list under
     * result code 2001 or 2003.
     */
    private static final int MODE_SUBSCRIPTION = 2;
    private static final String ARG_BILLING_INFO = "billing_info";
    private static final String ARG_SUBSCRIPTION = "selected_subscription";
    /**
     * A single shared formatter with a fixed US locale, so month abbreviations come out in English
     * (day, short month, four-digit year) whatever the device locale is.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    /**
     * Holds every Rx subscription started here, including the ones the SubscriptionHolder
     * constructor adds, so that onDestroyView can stop them all with one clear().
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Read by openBundleBillingDialog, which forwards it to the next controller under the key
     * selected_bundle_product.
     */
    public BundleProduct bundleProduct;
    /**
     * Parsed from the arguments in onCreateView and read by nearly every method. Its service field
     * is replaced on results 2002 and 2004, so later checks and loads use that new service.
     */
    public GetIssuesResponse issuesResponse;
    /**
     * Used by openSubscriptionFlow to pass the full subscription list on; bindProducts works from
     * the holder it is given as an argument.
     */
    public SubscriptionHolder subscriptionHolder;
    public TextView productTitle;
    /**
     * Comes from the result extra selected_subscription; when its promoCampaign is not null,
     * showSubscribeDialog shows the trial dialog instead of the plain subscription screen.
     */
    public Subscription selectedSubscription;
    public ViewGroup productsView;
    public ViewGroup productsItemsView;
    public ProgressBar progressBar;
    public Toolbar toolbar;
    /**
     * Created anew in each onCreateView. It only connects when in-app purchases are allowed, and
     * onDestroyView ends the connection.
     */
    public BillingController presenter;
    public IssueRepository productSource;
    /**
     * Supplies the subscription list that fetchProducts loads for a service.
     */
    public SubscriptionRepository serviceCache;
    /**
     * Supplies the registration field data, as a SparseArray, that fetchProducts loads for a
     * service.
     */
    public UserProfileRepository subscriptionCache;
    /**
     * Created on first use in orderNewspaper, reused for later orders, and released and cleared in
     * onDestroyView.
     */
    public IssueOpener orderHandler;
    public int purchaseMode;
    public BillingInfoUiData billingInfo;
    /**
     * Holds at most one live trial dialog; showSubscribeDialog and onDestroyView clear its
     * disposables before dropping it.
     */
    public TrialDialogController purchaseDialog;

    public PaymentOptionsFragment(Bundle args) {
        super(args);
    }

    @Override
    public void onChangeStarted(@NonNull com.bluelinelabs.conductor.Controller topController, @Nullable com.bluelinelabs.conductor.Controller topPreviousController, boolean isPush, @NonNull ViewGroup container, @NonNull com.bluelinelabs.conductor.ControllerChangeHandler transition) {

    }

    @Override
    public void onChangeCompleted(@NonNull com.bluelinelabs.conductor.Controller topController, @Nullable com.bluelinelabs.conductor.Controller topPreviousController, boolean isPush, @NonNull ViewGroup container, @NonNull com.bluelinelabs.conductor.ControllerChangeHandler transition) {
        // Both branches compare the other controller's current child against this one. If a push
        // leaves the controller that holds this screen as the previous top, something now covers
        // it, so the dialog content is hidden. If a pop makes that controller the top again, the
        // content is shown again.
        if (isAttached()) {
            if (isPush && topPreviousController instanceof BaseController && ((BaseController) topPreviousController).getCurrentController() == this) {
                setDialogVisibility(false);
            } else if (!isPush && topController instanceof BaseController && ((BaseController) topController).getCurrentController() == this) {
                setDialogVisibility(true);
            }
        }
    }

    /**
     * Inner rather than static because the constructor reads issuesResponse and adds to the
     * fragment's disposables. For that reason issuesResponse must already be set when a holder is
     * built.
     */
    public class SubscriptionHolder {
        public List<Subscription> featuredSubscriptions = new ArrayList<>();
        public List<Subscription> subscriptions;
        @SuppressWarnings("unused")
        public SparseArray<RegistrationFieldData> fieldData;

        public SubscriptionHolder(List<Subscription> subscriptions, SparseArray<RegistrationFieldData> fieldData) {
            this.subscriptions = subscriptions;
            this.fieldData = fieldData;

            // For this kind of service, every subscription that passes ActiveSubscriptionPredicate
            // is featured. fromIterable without a scheduler emits synchronously, so the list is
            // already filled when the constructor returns.
            if (issuesResponse.service.isPressDisplay())
                disposables.add(
                        io.reactivex.Observable.fromIterable(this.subscriptions).filter(ActiveSubscriptionPredicate.instance)
                                .subscribe(
                                        featuredSubscriptions::add
                                )
                );
            else if (this.subscriptions.size() >= 1) {
                // take first non-free
                for (Subscription s : this.subscriptions) {
                    if (!s.isFree()) {
                        featuredSubscriptions.add(s);
                        // Returning here ends the constructor, so the fallback to the first entry
                        // below is skipped once a paid subscription has been found.
                        return;
                    }
                }
                featuredSubscriptions.add(this.subscriptions.get(0));
            }
        }
    }

    @Override
    public void onPositionSelected(int maxHeight, Point result) {
        View rootView = getView();

        // With no view the result is left untouched, so the caller keeps whatever values it passed
        // in.
        if (rootView != null) {
            if (progressBar != null && progressBar.getVisibility() != View.GONE) {
                // While products are still loading, the dialog height is estimated as 96dp for
                // each in-app product; with no products it falls back to half of maxHeight. For
                // example, two products at density 2 give 2 × 192 = 384 px.
                int dialogHeight = AppUtils.dpToPx(96) * issuesResponse.products.size();
                result.y = dialogHeight == 0 ? maxHeight / 2 : dialogHeight;
            } else {
                // Once loaded, the height is the toolbar plus the first child of productsItemsView
                // plus 20dp of padding. This relies on setupToolbar having stored toolbar and on
                // productsItemsView having at least one child.
                int productViewListHeight = productsItemsView.getChildAt(0).getHeight();
                int toolbarHeight = toolbar.getHeight();
                int padding = AppUtils.dpToPx(20);
                result.y = toolbarHeight + productViewListHeight + padding;
            }

            result.x = rootView.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    /**
     * Rebuilds the featured container from scratch, with one row per featured subscription. Each
     * row and its promo subscribe button share one SubscriptionModeTwoOnClickListener bound to
     * that subscription.
     */
    public final void bindFeaturedProducts(SubscriptionHolder subHolder, View rootView) {
        ViewGroup featuredProducts = rootView.findViewById(ResourceIds.featured_products);

        // Skips binding entirely when the layout has no featured container.
        if (featuredProducts != null) {
            if (subHolder.featuredSubscriptions == null) {
                featuredProducts.setVisibility(View.GONE);
            } else {
                // Clearing first keeps rows from piling up when bindProducts runs again after
                // loadServiceProducts.
                featuredProducts.removeAllViews();

                for (Subscription subscription : subHolder.featuredSubscriptions) {
                    // Inflated against productsView only so that layout params are generated; with
                    // attachToRoot false, the row is later added to featuredProducts with its own
                    // params.
                    View productView = LayoutInflater.from(productsView.getContext()).inflate(R.layout.payment_product_info, productsView, false);
                    SubscriptionModeTwoOnClickListener clickListener = new SubscriptionModeTwoOnClickListener(this, subscription);
                    ProductViewHolder viewHolder = new ProductViewHolder(productView);

                    viewHolder.title.setText(subscription.title);
                    viewHolder.description.setText(R.string.product_unlimited_issues);
                    viewHolder.price.setText(subscription.price);
                    viewHolder.description.setVisibility(View.VISIBLE);
                    viewHolder.price.setVisibility(View.VISIBLE);

                    // A promo row fills two text templates from the subscription and shows them.
                    // It hides the plain price and shows a separate subscribe button that starts
                    // the same flow as tapping the row.
                    if (subscription.promoCampaign != null) {
                        String template = productView.getResources().getString(R.string.pressreader_7day_trial_2018_list_description);
                        String description = subscription.fillTemplate(template);
                        TextView promoDescription = productView.findViewById(R.id.promo_description);

                        promoDescription.setText(description);
                        promoDescription.setVisibility(View.VISIBLE);

                        template = productView.getResources().getString(R.string.pressreader_7day_trial_2018_list_description_date_price);
                        description = subscription.fillTemplate(template);
                        promoDescription = productView.findViewById(R.id.promo_description_date_price);

                        promoDescription.setText(description);
                        promoDescription.setVisibility(View.VISIBLE);

                        viewHolder.price.setVisibility(View.GONE);

                        View subscribe = productView.findViewById(R.id.promo_subscribe);

                        subscribe.setVisibility(View.VISIBLE);
                        subscribe.setOnClickListener(clickListener);
                    }

                    viewHolder.itemView.setOnClickListener(clickListener);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // The 10dp bottom margin spaces out consecutive featured rows.
                    lp.bottomMargin = AppUtils.dpToPx(10);
                    featuredProducts.addView(productView, lp);
                }
            }
        }
    }

    public static String formatDate(Date date) {
        return DATE_FORMAT.format(date);
    }

    /**
     * Appends one row per in-app product to productsView, titled with a fixed string and showing
     * productId and skuName, with the logo visible. A null or empty product list adds nothing.
     */
    public void addIapProducts() {
        List<IapProduct> iapProducts = issuesResponse.products;

        if (iapProducts != null && iapProducts.size() > 0) {
            for (IapProduct item : iapProducts) {
                ProductViewHolder viewHolder = new ProductViewHolder(LayoutInflater.from(productsView.getContext()).inflate(R.layout.payment_product_info, productsView, false));

                ((LinearLayout.LayoutParams) viewHolder.view.getLayoutParams()).setMargins(0, (int) (AppUtils.density * 10.0F), 0, 0);
                viewHolder.title.setText(R.string.product_buy_with_play);
                viewHolder.description.setText(item.productId);
                viewHolder.price.setText(item.skuName);
                viewHolder.description.setVisibility(View.VISIBLE);
                viewHolder.logo.setVisibility(View.VISIBLE);
                viewHolder.price.setVisibility(View.VISIBLE);

                viewHolder.itemView.setOnClickListener(new PurchaseClickListener(this, item));
                productsView.addView(viewHolder.view);
            }
        }
    }

    /**
     * Shows the sign-in container only when needsServiceSignIn is true. Link taps in the HTML text
     * go through LinkTouchMethod to PaymentDialogRequester rather than opening a URL.
     */
    public void bindSignInPrompt(View rootView) {
        rootView.findViewById(R.id.product_sign_in_container).setVisibility(needsServiceSignIn() ? View.VISIBLE : View.GONE);

        TextView mSignIn = rootView.findViewById(R.id.product_sign_in);
        Spannable ssb = (Spannable) Html.fromHtml(AppContainer.getInstance().appContext.getString(R.string.sign_in_now));
        URLSpanNoUnderline.removeUnderlines(ssb);
        mSignIn.setText(ssb);
        mSignIn.setMovementMethod(LinkTouchMethod.create(new PaymentDialogRequester(this)));
        mSignIn.setLinkTextColor(AppContainer.getInstance().appContext.getResources().getColorStateList(R.color.pressreader_main_green));
    }

    public final void bindSingleIssueOption(View rootView) {
        // Fills a row that already exists in the layout rather than inflating one. It shows the
        // issue date through formatDate and the issue's formatted price, and a tap goes to
        // ModeThreeOnClickListener.
        ProductViewHolder singleIssue = new ProductViewHolder(rootView.findViewById(ResourceIds.product_pay_as_you_go));
        singleIssue.title.setText(R.string.product_single_issue);
        singleIssue.description.setText(formatDate(issuesResponse.getDate()));
        singleIssue.price.setText(issuesResponse.getFormattedPrice());
        singleIssue.price.setVisibility(View.VISIBLE);
        singleIssue.description.setVisibility(View.VISIBLE);
        singleIssue.itemView.setOnClickListener(new ModeThreeOnClickListener(this));
    }

    public final void setupToolbar(View rootView, String title) {
        // The stored toolbar is read later by onPositionSelected to measure the dialog height.
        toolbar = rootView.findViewById(R.id.toolbar);
        TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
        dialogTitle.setText(title);

        ImageView dialogClose = toolbar.findViewById(R.id.dialog_close);
        // The close button is optional in the layout; when present, a tap finishes this controller
        // through FinishOnClickListener.
        if (dialogClose != null) {
            dialogClose.setImageResource(R.drawable.ic_close);
            dialogClose.setOnClickListener(new FinishOnClickListener(this));
        }
    }

    /**
     * Returns true and does nothing when the service has a registered user. Otherwise it pushes
     * the registration controller with code 2002 and returns false. It also listens for
     * ServicePairEvent, passing matching events to UserSubscriptionConsumer.
     */
    public boolean openPaymentDialog() {
        if (!hasSubscription()) {
            Bundle args = new Bundle();
            args.putBoolean("return_to_payment", true);
            args.putParcelable("get_issues_result", issuesResponse);
            AppContainer.getInstance().getHostConfig().pushResultController(getDialogRouter(), args, 2002);

            disposables.add(RxBus.instance.observe(ServicePairEvent.class)
                    .filter(new SubscriptionMatchFilter(this))
                    .subscribe(new UserSubscriptionConsumer(this)));

            return false;
        }

        return true;
    }

    /**
     * Opens the subscription list with code 2001 for registered users and 2003 otherwise. Result
     * 2001 then goes straight to showSubscribeDialog, while result 2003 first goes through
     * openPaymentDialog. The cast requires the holder's list to be an ArrayList.
     */
    public final void openSubscriptionFlow() {
        com.bluelinelabs.conductor.Router router = getDialogRouter();

        if (router != null) {
            Navigator host = AppContainer.getInstance().getHostConfig();

            host.pushSubscriptionList(
                    router
                    , issuesResponse.service
                    , (ArrayList<Subscription>) subscriptionHolder.subscriptions
                    , issuesResponse.getIssueTitle()
                    , hasSubscription() ? 2001 : 2003);
        }
    }

    /**
     * Binds every row in a fixed order: title, single issue, bundles, in-app products, featured,
     * compare, access places, footer, sign-in. It then asks the dialog to lay out again, so
     * onPositionSelected measures the new content.
     */
    public void bindProducts(SubscriptionHolder subscriptionHolder) {
        View rootView = getView();
        productTitle.setText(issuesResponse.label);
        // Clearing productsView first lets this method run again for a different service without
        // duplicating bundle and in-app rows.
        productsView.removeAllViews();

        //single issue purchase option
        bindSingleIssueOption(rootView);

        // bundleProduct products
        List<BundleProduct> bundleProducts = issuesResponse.bundleProducts;

        if (bundleProducts != null && bundleProducts.size() > 0) {
            for (BundleProduct item : bundleProducts) {
                ProductViewHolder viewHolder = new ProductViewHolder(LayoutInflater.from(productsView.getContext()).inflate(R.layout.payment_product_info, productsView, false));
                ((LinearLayout.LayoutParams) viewHolder.view.getLayoutParams()).setMargins(0, (int) (AppUtils.density * 10.0F), 0, 0);
                viewHolder.title.setText(item.name);
                viewHolder.price.setText(item.description);
                viewHolder.price.setVisibility(View.VISIBLE);

                // Only recurring bundles get the auto-renewed label; other bundles leave the
                // description as inflated.
                if (item.isRecurring) {
                    viewHolder.description.setText(R.string.auto_renewed);
                    viewHolder.description.setVisibility(View.VISIBLE);
                }

                viewHolder.itemView.setOnClickListener(new BundleSelectClickListener(this, item));
                productsView.addView(viewHolder.view);
            }
        }

        // In-app rows are appended after the bundle rows in the same productsView.
        addIapProducts();

        /* Featured results */

        bindFeaturedProducts(subscriptionHolder, rootView);

        /* Compare plans */

        ProductViewHolder compare = new ProductViewHolder(rootView.findViewById(ResourceIds.product_compare_pans));
        compare.title.setText(R.string.product_compare);
        compare.itemView.setOnClickListener(new ModeOneOnClickListener(this));

        ProductViewHolder findNearbyPlace = new ProductViewHolder(rootView.findViewById(R.id.product_find_access));
        findNearbyPlace.logo.setVisibility(View.VISIBLE);
        findNearbyPlace.title.setText(R.string.product_find_access);
        findNearbyPlace.logo.setImageResource(R.drawable.i_hotspot);
        findNearbyPlace.logo.setColorFilter(AppContainer.getInstance().appContext.getResources().getColor(R.color.pressreader_main_green));
        findNearbyPlace.itemView.setOnClickListener(new MainRouteClickListener(this));

        TextView footer = rootView.findViewById(ResourceIds.product_footer);
        Spannable footerText = (Spannable) Html.fromHtml(AppContainer.getInstance().appContext.getString(R.string.product_footer));

        URLSpanNoUnderline.removeUnderlines(footerText);
        footer.setText(footerText);
        // The footer uses the plain link handling, unlike the sign-in prompt, whose links are
        // routed through PaymentDialogRequester.
        footer.setMovementMethod(LinkMovementMethod.getInstance());
        footer.setLinkTextColor(AppContainer.getInstance().appContext.getResources().getColorStateList(R.color.pressreader_main_green));

        // The access-places row is shown only when hotspots are enabled.
        boolean hasSession = AppContainer.getInstance().getSessionManager().featureFlags.isHotspotsEnable();
        rootView.findViewById(ResourceIds.product_find_access_layout).setVisibility(hasSession ? View.VISIBLE : View.GONE);

        bindSignInPrompt(rootView);

        // Needed because the row set and its height have changed, and the dialog size is derived
        // from them.
        AppUtils.requestDialogLayoutRefresh(this);
    }

    /**
     * Prefers the synced copy of the service, looked up by name, over the one carried in
     * issuesResponse, and falls back to the latter when sync does not know it.
     */
    public final boolean hasSubscription() {
        Service syncService = AppContainer.getInstance().getSyncManager().getServiceByName(issuesResponse.service.getName());
        Service service = syncService == null ? issuesResponse.service : syncService;

        return service.isRegisteredUser();
    }

    /**
     * Unlike hasSubscription, a service unknown to sync counts as needing sign-in, as does a
     * device account.
     */
    public final boolean needsServiceSignIn() {
        Service service = AppContainer.getInstance().getSyncManager().getServiceByName(issuesResponse.service.getName());

        return service == null || service.isDeviceAccount();
    }

    /**
     * Posts a ServiceRequest for this issue's service and cid on the bus. For archive issues it
     * also opens the issue in the reader, which requires the host activity to be a
     * BaseReaderActivity.
     */
    public final void notifyPurchaseComplete() {
        RxBus bus = RxBus.instance;
        ServiceRequest request = new ServiceRequest(issuesResponse.service, issuesResponse.getCid(), true);
        bus.subject.onNext(request);

        if (issuesResponse.isArchive) {
            CatalogHelpers.openExistingIssue(
                    (BaseReaderActivity) getActivity(),
                    issuesResponse.getCid(),
                    issuesResponse.getDate());
        }
    }

    /**
     * Fills the shared IssueOpener with this issue's key, date, service and flags, then opens it.
     * The purchase is null when called for result 2004; completion is reported to
     * PurchaseSuccessListener.
     */
    public final void orderNewspaper(Purchase purchase) {
        LogRouter.broadcast.log("Payment", "orderAndOpenNewspaper item=" + purchase, new Object[0]);

        if (orderHandler == null) {
            orderHandler = AppContainer.getInstance().createPresenter((BaseReaderActivity) getActivity());
        }

        IssueOpener opener = orderHandler;
        opener.issueKey = issuesResponse.getCid();
        opener.issueDate = issuesResponse.getDate();
        opener.service = issuesResponse.service;
        opener.purchase = purchase;
        opener.isDownloaded = issuesResponse.isFree;
        opener.isArchive = issuesResponse.isArchive;
        opener.checkPurchase = true;
        opener.isSingleIssue = issuesResponse.isSubscribed;
        opener.onCompleted = new PurchaseSuccessListener(this);
        opener.open();
    }

    /**
     * Shows the progress bar and hides the list, so onPositionSelected uses the loading estimate
     * until AuthorizationResultConsumer handles the status on the main thread.
     */
    public final void loadServiceProducts(Service service) {
        progressBar.setVisibility(View.VISIBLE);
        productsItemsView.setVisibility(View.GONE);

        io.reactivex.disposables.Disposable subscription = AppUtils.queryServiceStatus(service)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AuthorizationResultConsumer(this, service));

        disposables.add(subscription);
    }

    /**
     * Pushed with code 2000, so an OK result runs notifyPurchaseComplete and finishes this screen.
     */
    public final void openBundleBillingDialog() {
        Navigator navigator = AppContainer.getInstance().getHostConfig();
        com.bluelinelabs.conductor.Router router = getDialogRouter();
        Bundle args = new Bundle();
        args.putParcelable("selected_bundle_product", bundleProduct);
        args.putParcelable("get_issues_response", issuesResponse);
        args.putParcelable(ARG_BILLING_INFO, billingInfo);
        navigator.pushFromBundle(router, args, 2000);
    }

    /**
     * zip emits once all three sources have succeeded, and any single error fails the whole
     * result. When in-app purchases are not allowed, an empty map stands in for the SKU query so
     * that the zip still completes. Only the subscription source is moved to the IO scheduler
     * here.
     */
    public final io.reactivex.Single<SubscriptionHolder> fetchProducts(final Service service) {
        io.reactivex.Single subscriptionsSource = ValueUtils.subscribeOnIo(serviceCache.getSubscriptions(service, true));
        io.reactivex.Single fieldsSource = subscriptionCache.getSparseArray(service, true, true);
        List<String> productIds = issuesResponse.getProductIds();

        io.reactivex.Single iapProductsSource = AppContainer.getInstance().getSessionManager().featureFlags.isIapAllowed()
                                           ? presenter.querySkuDetails(productIds) : io.reactivex.Single.just(Collections.emptyMap());

        return io.reactivex.Single.zip(subscriptionsSource, fieldsSource, iapProductsSource, new ResultCombiner(this));
    }

    public final void showSubscribeDialog() {
        // With no selection or no promo campaign, the plain subscription screen is pushed with
        // code 2000, so its OK result also completes the purchase.
        if (selectedSubscription == null || selectedSubscription.promoCampaign == null) {
            AppContainer.getInstance().getHostConfig().pushSubscriptionNoResponse(
                    getDialogRouter()
                    , selectedSubscription
                    , billingInfo
                    , issuesResponse.service
                    , false
                    , 2000);

        } else {
            // Any earlier trial dialog has its subscriptions cleared first, so that only one trial
            // dialog stays live.
            if (purchaseDialog != null) {
                purchaseDialog.disposables.clear();
                purchaseDialog = null;
            }

            TrialDialogController dialog = new TrialDialogController(getActivity());
            dialog.successAction = new ClearDialogRunnable(this);
            dialog.start();

            purchaseDialog = dialog;
        }
    }

    /**
     * Same as openBundleBillingDialog but without a selected bundle, also with code 2000.
     */
    public final void openBillingDialog() {
        Navigator navigator = AppContainer.getInstance().getHostConfig();
        com.bluelinelabs.conductor.Router router = getDialogRouter();
        Bundle args = new Bundle();
        args.putParcelable("get_issues_response", issuesResponse);
        args.putParcelable(ARG_BILLING_INFO, billingInfo);
        navigator.pushFromBundle(router, args, 2000);
    }

    @Override
    public void onAttach(@NonNull View view) {
        super.onAttach(view);

        // Change listening is registered only on tablets; onDetach removes it under the same check
        // so registration and removal stay paired.
        if (AppUtils.isTablet()) {
            com.bluelinelabs.conductor.Router router = this.getDialogRouter();

            router.addChangeListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String message = "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode
                + ", data=" + (data != null ? (Object) data.getExtras() : "null");
        LogRouter.broadcast.log("Payment", message, new Object[0]);

        // Only OK results are handled; any other result code leaves the screen as it is.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            selectedSubscription = data.getParcelableExtra(ARG_SUBSCRIPTION);
            purchaseMode = MODE_SUBSCRIPTION;

            showSubscribeDialog();
        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            notifyPurchaseComplete();
            finish(Activity.RESULT_OK, null);

        } else if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {

            // If registration created a service, the screen switches to it and reloads the
            // products. Otherwise, one synced service is loaded directly and several are offered
            // in a chooser whose items follow the list order, which ServiceChooserListener
            // receives.
            if (data != null && data.getParcelableExtra("extra_created_service") != null) {
                //a service was created
                Service service = data.getParcelableExtra("extra_created_service");
                issuesResponse.service = service;
                loadServiceProducts(service);
            } else {
                //get all services on the account
                List<Service> services = AppContainer.getInstance().getSyncManager().getAllServices();

                if (services.size() == 1) {
                    loadServiceProducts(services.get(0));
                } else {
                    String[] serviceNames = new String[services.size()];
                    int i = 0;
                    for (Service item : services) {
                        serviceNames[i++] = item.getDisplayName();
                    }

                    // The themed wrapper gives the chooser dialog the app's alert style instead of
                    // the activity theme.
                    Context dialogContext = new ContextThemeWrapper(getActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert);
                    AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);

                    builder.setTitle(R.string.authorization_select_service)
                            .setItems(serviceNames, new ServiceChooserListener(this, services));

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        } else if (requestCode == 2003 && resultCode == Activity.RESULT_OK) {
            selectedSubscription = data.getParcelableExtra(ARG_SUBSCRIPTION);
            purchaseMode = MODE_SUBSCRIPTION;

            // A subscription picked without a registered user first goes through
            // openPaymentDialog, which starts registration when needed.
            openPaymentDialog();
        } else if (requestCode == 2004 && resultCode == Activity.RESULT_OK) {
            // Switches to the default synced service, hides the sign-in row and orders the issue
            // with no purchase attached.
            Service service = AppContainer.getInstance().getSyncManager().getDefaultService();

            issuesResponse.service = service;

            getView().findViewById(R.id.product_sign_in).setVisibility(View.GONE);
            orderNewspaper(null);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable final Bundle savedViewState) {
        View rootView;

        AppComponent appComponent = (AppComponent) ServiceLocatorHolder.component;

        // Dependencies are resolved from the component each time the view is created, so each new
        // view gets its own billing client.
        presenter = BillingClientFactory.provideBillingClient(appComponent.dataSourceModule, ContextFactory.provideContext(appComponent.networkModule));
        productSource = appComponent.createReaderComponent();
        serviceCache = appComponent.subscriptionRepositoryProvider.get();
        subscriptionCache = appComponent.userProfileProvider.get();

        // The listener is in place before startConnection below, so purchase updates are routed to
        // PurchaseInvoker.
        presenter.purchaseListener = new PurchaseInvoker(this);

        if (getResources().getBoolean(R.bool.enable_purchase_options)) {
            // the preferences instance has to be available at this point
            Objects.requireNonNull(AppContainer.getInstance().getSettings());

            rootView = inflater.inflate(R.layout.payment_options, container, false);

            setupToolbar(rootView, getString(R.string.select_product));

            productTitle = rootView.findViewById(R.id.product_title);
            productsItemsView = rootView.findViewById(R.id.products_items_view);
            productsView = productsItemsView.findViewById(R.id.products_view);
            ViewGroup parentView = rootView.findViewById(R.id.products_parent_view);
            progressBar = rootView.findViewById(R.id.products_loading_view);
            // Must be read before fetchProducts runs, because ResultCombiner builds a
            // SubscriptionHolder, and that constructor reads issuesResponse.
            issuesResponse = getArgs().getParcelable("get_issues_result");

            progressBar.setVisibility(View.VISIBLE);
            productsItemsView.setVisibility(View.GONE);

            // BillingStateAcceptor receives the combined holder on the main thread, where views
            // may be touched.
            io.reactivex.disposables.Disposable d = fetchProducts(issuesResponse.service)
                    .observeOn((io.reactivex.android.schedulers.AndroidSchedulers.mainThread()))
                    .subscribe(new BillingStateAcceptor(this));

            disposables.add(d);

            if(AppContainer.getInstance().getSessionManager().featureFlags.isIapAllowed())
                presenter.startConnection();
        } else {
            // The reduced layout fetches no products and starts no billing connection; it only
            // offers the hotspot row and a sign-in row.
            rootView = inflater.inflate(R.layout.payment_options_nopayment, container, false);
            setupToolbar(rootView, getString(R.string.premium_content));

            productsItemsView = rootView.findViewById(R.id.products_items_view);
            productsView = productsItemsView.findViewById(R.id.products_view);
            ViewGroup parentView = rootView.findViewById(R.id.products_view);
            issuesResponse = getArgs().getParcelable("get_issues_result");

            View findAccess = rootView.findViewById(R.id.product_find_access);

            ProductViewHolder findNearbyPlace = new ProductViewHolder(findAccess);
            findNearbyPlace.logo.setVisibility(View.VISIBLE);
            findNearbyPlace.description.setVisibility(View.VISIBLE);
            findNearbyPlace.title.setText(R.string.nearby_gifts);
            findNearbyPlace.description.setText(R.string.nearby_gifts_description);
            findNearbyPlace.logo.setImageResource(R.drawable.i_hotspot);
            findNearbyPlace.logo.setColorFilter(AppContainer.getInstance().appContext.getResources().getColor(R.color.pressreader_main_green));
            findNearbyPlace.itemView.setOnClickListener(new ServiceChooserClickListener(this));
            findAccess.setVisibility(AppContainer.getInstance().getSessionManager().featureFlags.isHotspotsEnable() ? View.VISIBLE : View.GONE);

            View signIn = rootView.findViewById(R.id.product_sign_in);
            ProductViewHolder signInInvite = new ProductViewHolder(signIn);
            signInInvite.logo.setVisibility(View.VISIBLE);
            signInInvite.description.setVisibility(View.VISIBLE);
            signInInvite.title.setText(R.string.sing_in);
            signInInvite.description.setText(R.string.sing_in_description);
            signInInvite.logo.setImageResource(R.drawable.ic_user);
            signInInvite.logo.setColorFilter(AppContainer.getInstance().appContext.getResources().getColor(R.color.pressreader_main_green));
            signInInvite.itemView.setOnClickListener(new OpenSubscriptionClickListener(this));
            // Uses the same rule as the full layout: the sign-in row appears when the service is
            // unknown to sync or is a device account.
            signIn.setVisibility(needsServiceSignIn() ? View.VISIBLE : View.GONE);
        }

        // The reset listener is registered in both layouts and goes into disposables like the
        // others.
        io.reactivex.disposables.Disposable d = RxBus.instance.observe(ResetEvent.class)
                .subscribe(new LocalStoreViewModel(this));

        disposables.add(d);

        AppUtils.requestDialogLayoutRefresh(this);

        return rootView;
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);

        // The trial dialog's subscriptions are cleared before the shared disposables, so no dialog
        // callback outlives the view.
        if (purchaseDialog != null) {
            purchaseDialog.disposables.clear();
            purchaseDialog = null;
        }

        presenter.endConnection();

        disposables.clear();

        if (orderHandler != null) {
            orderHandler.release();
            orderHandler = null;
        }
    }

    @Override
    public void onDetach(@NonNull View view) {
        super.onDetach(view);

        if (AppUtils.isTablet()) {
            getDialogRouter().removeChangeListener(this);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the content's space, so the dialog does not resize while
     * covered. Nothing happens unless the parent is a DialogController.
     */
    public final void setDialogVisibility(boolean visible) {
        com.bluelinelabs.conductor.Controller container = getParentController();

        if (container instanceof DialogController) {
            View dialogContent = ((DialogController) container).dialogContent;
            dialogContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Hides the progress bar and shows the item list; after this, onPositionSelected measures real
     * rows instead of the estimate.
     */
    public final void showProgress() {
        progressBar.setVisibility(View.GONE);
        productsItemsView.setVisibility(View.VISIBLE);
    }

    /* Views */

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView logo;
        public TextView title;
        public TextView description;
        public TextView price;

        /**
         * Looks up the four shared child views by id. Rows that lack one leave that field null, so
         * callers touch only the fields their layout has. itemView and view refer to the same
         * root.
         */
        public ProductViewHolder(View root) {
            super(root);

            this.view = root;

            title = root.findViewById(R.id.product_title);
            description = root.findViewById(R.id.product_description);
            price = root.findViewById(R.id.product_price);
            logo = root.findViewById(R.id.product_logo);
        }
    }
}
