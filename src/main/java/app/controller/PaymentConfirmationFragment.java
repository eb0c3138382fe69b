/*
 * Confirmation dialog for buying one product: a subscription, a bundle product, a newspaper
 * bundle, a bundle or a single issue. bindPriceDetails and processPayment check these in that same
 * order, so the first one present decides the flow. The process button stays disabled until the
 * billing info holds a card number. Billing info returned with request code 1000 replaces the
 * current info and reloads the product data. showReceipt swaps the dialog content for a receipt in
 * the same container, and onDestroy disposes the pending background work.
 */
package app.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.Calendar;
import java.util.Date;

import app.gallery.BaseReaderActivity;
import app.util.ValueUtils;
import app.dialog.BundlePurchaseController;
import app.dialog.PurchaseBundleCall;
import app.dialog.PurchaseErrorConsumer;
import app.dialog.PurchaseSuccessConsumer;
import app.analytics2.EventTracker.SubscriptionKind;
import app.catalog.net.ChangeSubscriptionAction;
import app.registration.modules.IssueRepository;
import app.registration.modules.SubscriptionRepository;
import app.di.AppComponent;
import app.di.AppContainer;
import app.di.ServiceLocatorHolder;
import app.issue.opener.IssueOpener;
import app.view.util.AppUtils;

public class PaymentConfirmationFragment extends BaseController implements PositionSelectionListener {

    /**
     * Read from the arguments; the first non-null of subscription, bundleProduct,
     * newspaperBundleInfo and bundle wins, and when all four are null, issuesResponse describes a
     * single issue.
     */
    public GetIssuesResponse issuesResponse;
    public Service service;
    public Subscription subscription;
    public BundleProduct bundleProduct;
    public Bundle bundle;
    /**
     * Always read together with bundle, whose currency, quantity and flags that path uses, so
     * bundle must be set whenever this is.
     */
    public NewspaperBundleInfo newspaperBundleInfo;

    /**
     * FrameLayout returned as the dialog view, so showReceipt can replace its child without
     * replacing the view itself.
     */
    public ViewGroup container;
    /**
     * Billing values keyed by the payment form's field ids; null until provided by the arguments
     * or by onActivityResult.
     */
    public BillingInfoUiData billingInfo;

    public TextView billingInfoText;
    public View processButton;
    /**
     * Default text color captured before any error coloring; it restores the text and arrow tint
     * once the info is valid.
     */
    public int billingTextColor;

    public SubscriptionRepository subscriptionRepository;
    public IssueRepository issueRepository;
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public IssueOpener checkoutDialog;
    public BundlePurchaseController paymentPresenter;

    public PaymentConfirmationFragment(android.os.Bundle args) {
        super(args);
    }


    /**
     * Reports the wanted dialog size: height is the info layout's first child plus its bottom
     * padding plus the toolbar, e.g. 400 + 16 + 56 = 472 px, and width comes from dialog_width.
     * Without a view, size is left untouched.
     */
    @Override
    public void onPositionSelected(int verticalGravity, Point size) {
        View view = getView();
        if (view != null) {
            ViewGroup infoLayout = view.findViewById(R.id.payment_confirmation_info);
            View winView = infoLayout.getChildAt(0);
            int height = winView.getHeight() +
                    winView.getPaddingBottom();

            size.y = height + findToolbar(container).getHeight();
            size.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, android.os.Bundle savedInstanceState) {
        AppComponent appComponent = (AppComponent) ServiceLocatorHolder.component;
        this.issueRepository = appComponent.createReaderComponent();
        this.subscriptionRepository = appComponent.subscriptionRepositoryProvider.get();

        // Wrapping the layout lets showReceipt swap the content later; the inflated layout is set
        // to fill the wrapper.
        container = new FrameLayout(parent.getContext());
        View view = inflater.inflate(R.layout.payment_confirmation, parent, false);
        container.addView(view);
        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        setupToolbar(view, getString(R.string.confirmation));

        // Keys missing from the arguments leave the matching field null.
        service = getArgs().getParcelable("extra_service");
        subscription = getArgs().getParcelable("selected_subscription");
        bundleProduct = getArgs().getParcelable("selected_bundle_product");
        issuesResponse = getArgs().getParcelable("get_issues_response");
        bundle = getArgs().getParcelable("selected_bundle");
        newspaperBundleInfo = getArgs().getParcelable("selected_newspaper_bundle");

        // Without an explicit service, the one attached to the issue response is used.
        if (service == null && issuesResponse != null) {
            service = issuesResponse.service;
        }

        // True logs the purchase kind for analytics; the receipt rebinds with false so the kind is
        // logged only once.
        bindPriceDetails(view, true);

        billingInfo = getArgs().getParcelable("billing_info");
        processButton = view.findViewById(R.id.billing_info_process_button);
        billingInfoText = view.findViewById(R.id.payment_billing_info);
        // Read before updateBillingInfo, which may recolor the text with the error color.
        billingTextColor = billingInfoText.getTextColors().getDefaultColor();
        updateBillingInfo();
        billingInfoText.setOnClickListener(new SubscribeClickListener(this));

        AppUtils.requestDialogLayoutRefresh(this);
        return container;
    }

    /**
     * Sets the title and wires the close icon; the title view must exist in root, but a missing
     * close button is tolerated. Used for both the confirmation and the receipt layouts.
     */
    public final void setupToolbar(View root, String title) {
        View toolbar = findToolbar(root);
        TextView titleView = root.findViewById(R.id.dialog_title);
        titleView.setText(title);

        ImageView closeButton = toolbar.findViewById(R.id.dialog_close);
        if (closeButton != null) {
            closeButton.setImageResource(R.drawable.ic_close);
            closeButton.setOnClickListener(new CloseClickListener(this));
        }
    }

    /**
     * Builds five lines: card type with the last four digits, holder, street, state with country,
     * and zip. For example, number 4111111111111111 becomes ***1111. The card number needs at
     * least four characters or substring throws.
     */
    public String formatBillingInfo() {
        String cardNumber = billingInfo.values.get(R.id.payment_credit_card_number);
        String country = billingInfo.values.get(R.id.user_credit_card_country);
        return billingInfo.values.get(R.id.payment_credit_card_type) +
                " ***" + cardNumber.substring(cardNumber.length() - 4) + "\n" +
                billingInfo.values.get(R.id.payment_credit_card_holder) + "\n" +
                billingInfo.values.get(R.id.payment_credit_card_street) + "\n" +
                billingInfo.values.get(R.id.payment_credit_card_state) + " " +
                // the country value may hold several parts separated by ';', only the first one is shown
                (!TextUtils.isEmpty(country) && country.contains(";") ? country.split(";")[0] : country) + "\n" +
                billingInfo.values.get(R.id.payment_credit_card_zip);
    }

    /**
     * Depends on the declaration order of the period enum: moving its constants changes which
     * label is chosen.
     */
    public final String getFeeLabel(Context context, Bundle bundle) {
        Resources res = context.getResources();
        // period ordinals: 5 quarterly, 6 half-yearly, 7 yearly, anything else monthly
        switch (bundle.getPeriodType().ordinal()) {
            case 5:
                return res.getString(R.string.payment_quarterly_fee);
            case 6:
                return res.getString(R.string.payment_half_yearly_fee);
            case 7:
                return res.getString(R.string.payment_yearly_fee);
            default:
                return res.getString(R.string.payment_monthly_fee);
        }
    }

    public final View findToolbar(View root) {
        return root.findViewById(R.id.toolbar);
    }

    /**
     * Fills the issue, price and total fields for the first product present. The prepaid and
     * single-issue paths set no labels, so they keep the layout's defaults.
     */
    public final void bindPriceDetails(View root, boolean updateAnalytics) {
        TextView issueLabel = root.findViewById(R.id.payment_issue_label);
        TextView issue = root.findViewById(R.id.payment_issue);
        TextView priceLabel = root.findViewById(R.id.payment_price_label);
        TextView price = root.findViewById(R.id.payment_price);
        TextView totalPrice = root.findViewById(R.id.payment_total_price);

        if (subscription != null) {
            issueLabel.setText(R.string.subscription_plan);
            priceLabel.setText(R.string.payment_monthly_fee);
            issue.setText(subscription.title);
            price.setText(subscription.price);
            totalPrice.setText(subscription.price);

            if(updateAnalytics)
                AppContainer.getInstance().preferencesStore.logSubscriptionKind(SubscriptionKind.PremiumSubscription);

        } else if (bundleProduct != null) {
            issueLabel.setText(R.string.subscription_plan);
            // Days use the days plural and any other unit the monthly one; a 3-month period yields
            // the monthly quantity string for 3, with 3 also filling the placeholder.
            int id = bundleProduct.period.unit == BundleProduct.Period.PeriodUnit.Days
                    ? R.plurals.payment_days_fee
                    : R.plurals.payment_monthly_fee;
            int count = bundleProduct.period.count;
            priceLabel.setText(getResources().getQuantityString(id, count, count));
            issue.setText(bundleProduct.name);
            price.setText(bundleProduct.description);
            totalPrice.setText(bundleProduct.description);

            if(updateAnalytics)
                AppContainer.getInstance().preferencesStore.logSubscriptionKind(SubscriptionKind.BundleSubscription);
        }  else if (newspaperBundleInfo != null) {
            // A prepaid issue-date list is sold as one copy: only the name is shown, and the kind
            // is logged as single copy.
            if (!bundle.isPrepaidIssueDateList()) {
                issueLabel.setText(R.string.subscription_plan);
                priceLabel.setText(getFeeLabel(root.getContext(), bundle));
                issue.setText(bundle.productName);
                if(updateAnalytics)
                    AppContainer.getInstance().preferencesStore.logSubscriptionKind(SubscriptionKind.BundleSubscription);
            } else {
                issue.setText(newspaperBundleInfo.getName());
                if(updateAnalytics)
                    AppContainer.getInstance().preferencesStore.logSubscriptionKind(SubscriptionKind.SingleCopy);
            }

            // Formatted in the bundle's currency, so bundle must be non-null on this path.
            price.setText(newspaperBundleInfo.formatPrice(bundle.getCurrencyCode()));
            totalPrice.setText(newspaperBundleInfo.formatPrice(bundle.getCurrencyCode()));
        } else if (bundle != null) {
            issueLabel.setText(R.string.subscription_plan);
            priceLabel.setText(getFeeLabel(root.getContext(), bundle));
            issue.setText(bundle.productName);
            price.setText(bundle.formatPrice());
            totalPrice.setText(bundle.formatPrice());

            if(updateAnalytics)
                AppContainer.getInstance().preferencesStore.logSubscriptionKind(SubscriptionKind.BundleSubscription);
        } else {
            // Single-issue fallback shows the issue label followed by its formatted date in
            // parentheses; issuesResponse must be non-null here.
            issue.setText(issuesResponse.label + " (" + PaymentOptionsFragment.formatDate(issuesResponse.getDate()) + ")");
            price.setText(issuesResponse.getFormattedPrice());
            totalPrice.setText(issuesResponse.getFormattedPrice());

            if(updateAnalytics)
                AppContainer.getInstance().preferencesStore.logSubscriptionKind(SubscriptionKind.SingleCopy);
        }
        AppUtils.requestDialogLayoutRefresh(this);
    }

    /**
     * Valid means billing info with a non-empty card number. It shows the summary, enables the
     * process button and, when the toolbar has a confirm button, labels and wires that button.
     * Invalid shows the prompt in the error color. This must run after container, billingInfoText
     * and processButton are set.
     */
    public final void updateBillingInfo() {
        String text = getString(R.string.enter_billing_info);
        boolean isValid = billingInfo != null && !TextUtils.isEmpty(billingInfo.values.get(R.id.payment_credit_card_number));
        if (isValid)
            text = formatBillingInfo();

        if (isValid) {
            View toolbar = findToolbar(container);
            TextView confirmButton = toolbar.findViewById(R.id.dialog_confirm);
            if (confirmButton != null) {
                confirmButton.setText(getString(R.string.btn_confirm).toUpperCase());
                confirmButton.setOnClickListener(new ActionClickListener(this));
            }
        }

        billingInfoText.setText(text);
        // Drawables are cleared before the tinted arrow is set again on the end side.
        billingInfoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        Drawable arrow = androidx.core.graphics.drawable.DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_chevron_right_black_24dp));
        if (!isValid) {
            int color = getResources().getColor(R.color.design_textinput_error_color);
            billingInfoText.setTextColor(color);
            arrow.setTintList(ColorStateList.valueOf(color));
        } else {
            billingInfoText.setTextColor(billingTextColor);
            arrow.setTint(billingTextColor);
            arrow.setTintList(ColorStateList.valueOf(billingTextColor));
        }
        billingInfoText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        // The listener is always attached; enabled state follows validity.
        processButton.setOnClickListener(new ConfirmOnClickListener(this));
        processButton.setEnabled(isValid);
        AppUtils.requestDialogLayoutRefresh(this);
    }

    /**
     * Starts payment for the first product present, in the same order as bindPriceDetails.
     */
    public final void processPayment() {
        if (subscription != null) {
            showProgressDialog(null);
            // The change runs on the io scheduler, and success or failure returns on the main
            // thread to handlers bound to this fragment.
            disposables.add(io.reactivex.Completable.fromAction(new ChangeSubscriptionAction(subscription.productId, null, service))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SubscriptionUpdateAction(this, subscription), new ErrorHandler(this)));
        } else if (bundleProduct != null) {
            // the description holds the price text: its digits give the amount, the rest is the currency
            double price = ValueUtils.parseDoubleOr(bundleProduct.description.replaceAll("[^\\d.]+", ""), 0d);
            // Trace: "$4.99" strips to "4.99", so price and trialPrice are 4.99; the description
            // contains that text, so currency becomes "$". With no digits, the parse falls back to
            // 0 and currency stays empty.
            double trialPrice = ValueUtils.parseDoubleOr(bundleProduct.description.replaceAll("[^\\d.]+", ""), 0d);
            String currency = bundleProduct.description.replaceAll("[^\\d.]+", "");
            if (trialPrice > 0d && bundleProduct.description.contains(currency)) {
                currency = bundleProduct.description.replace(currency, "").trim();
            } else {
                currency = "";
            }
            submitPurchase(bundleProduct.productId, price, currency, null, null, bundleProduct.hasTrial);
        } else if (newspaperBundleInfo != null) {
            // The bundle's quantity goes in the productId slot and the catalog id in the fourth
            // argument; the issue date is passed only for prepaid issue-date lists.
            submitPurchase(
                    bundle.getQuantity(),
                    newspaperBundleInfo.getPrice(), bundle.getCurrencyCode(),
                    newspaperBundleInfo.getCatalogId(),
                    bundle.isPrepaidIssueDateList() ? newspaperBundleInfo.getIssueDate() : null,
                    bundle.isActive()
                    );
        } else if (bundle != null) {
            submitPurchase(bundle.getQuantity(), bundle.getPrice(), bundle.getCurrencyCode(), null, null, bundle.isActive());
        } else {
            // Single issue: the checkout dialog is configured from the issue response and opened
            // with purchase checking on, and its completion goes to PurchaseResultCallback.
            BaseReaderActivity activity = (BaseReaderActivity)getActivity();
            checkoutDialog = AppContainer.getInstance().createPresenter(activity);
            checkoutDialog.issueKey = this.issuesResponse.getCid();
            checkoutDialog.issueDate = this.issuesResponse.getDate();
            checkoutDialog.service = this.service;

            checkoutDialog.isDownloaded = this.issuesResponse.isFree;
            checkoutDialog.isPreview = this.issuesResponse.isArchive;
            checkoutDialog.checkPurchase = true;
            checkoutDialog.isSingleIssue = this.issuesResponse.isSubscribed;
            checkoutDialog.onCompleted = new PurchaseResultCallback(this);
            checkoutDialog.open();
        }
    }

    /**
     * Each call builds a new purchase controller that shares this fragment's disposables and shows
     * its progress dialog. The purchase call then runs on the io scheduler. The success consumer
     * gets price, currency and isActive, and both outcomes end in the same ResultInvoker. The
     * disposable is kept in the controller's subscriptions.
     */
    public final void submitPurchase(int productId, double price, String currency, String promoCode, Date expiryDate, boolean isActive) {

        paymentPresenter = new BundlePurchaseController(service, this, disposables);
        ResultInvoker completion = new ResultInvoker(this);
        paymentPresenter.viewController.showProgressDialog(null);
        // the bundle is loaded in the background, the result goes to the completion callback
        PurchaseBundleCall call = new PurchaseBundleCall<>(paymentPresenter, productId, promoCode, expiryDate);
        io.reactivex.disposables.Disposable disposable = io.reactivex.Single.fromCallable(call)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PurchaseSuccessConsumer<>(paymentPresenter, price, currency, isActive, completion),
                        new PurchaseErrorConsumer<>(paymentPresenter, completion));
        paymentPresenter.subscriptions.add(disposable);
    }

    /**
     * Replaces the confirmation content in the same container with the receipt layout: the close
     * icon is hidden, and the toolbar done button, when present, finishes with a result. Billing
     * info with a card number must be present, since formatBillingInfo reads it.
     */
    public final void showReceipt() {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.payment_receipt, container, false);
        container.removeAllViews();
        container.addView(view);
        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        setupToolbar(view, getString(R.string.payment_receipt));

        TextView user = view.findViewById(R.id.receipt_user_info);
        // This local view shadows the billingInfo field; formatBillingInfo still reads the field.
        TextView billingInfo = view.findViewById(R.id.receipt_billing_info);
        // The first line is today's date; the second is the service title followed by its host in
        // parentheses.
        user.setText(PaymentOptionsFragment.formatDate(Calendar.getInstance().getTime()) + "\n" + service.title + "(" + service.host + ")");
        billingInfo.setText(formatBillingInfo());
        bindPriceDetails(view, false);

        view.findViewById(R.id.dialog_close).setVisibility(View.GONE);
        View doneBtn = view.findViewById(R.id.dialog_toolbar_done);
        if (doneBtn != null) {
            doneBtn.setVisibility(View.VISIBLE);
            doneBtn.setOnClickListener(new FinishWithResultOnClickListener(this));
        }

        view.findViewById(R.id.receipt_done_button).setOnClickListener(new ConfirmClickListener(this));

        AppUtils.requestDialogLayoutRefresh(this);
    }

    /**
     * Acts only on request code 1000 with RESULT_OK, and data must carry the billing info. After
     * refreshing the billing view, it reloads the data for the selected kind: the subscription
     * list for a subscription, otherwise the issues of issuesResponse.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            billingInfo = data.getParcelableExtra("billing_info");
            getView();
            updateBillingInfo();
            if (subscription != null) {
                // Errors are ignored; a result goes to SubscriptionSyncConsumer with the selected
                // subscription.
                disposables.add(subscriptionRepository.getSubscriptions(service, true)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new SubscriptionSyncConsumer(this, subscription), IgnoreErrorConsumer.instance));
            } else if (bundleProduct != null) {
                // Every non-subscription kind reads issuesResponse here, so it must be non-null;
                // the result is matched against the selected bundle product.
                disposables.add(issueRepository.requestIssues(issuesResponse.getCid(), issuesResponse.getDate(), issuesResponse.isFree, issuesResponse.service, null, true)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new IssueProductMatcher(this, bundleProduct)));
            } else {
                // Same issue request, with the result handed to PostSavedAcceptor.
                disposables.add(issueRepository.requestIssues(issuesResponse.getCid(), issuesResponse.getDate(), issuesResponse.isFree, issuesResponse.service, null, true)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new PostSavedAcceptor(this)));
            }

            AppUtils.requestDialogLayoutRefresh(this);
        }
    }

    /**
     * Releases the checkout dialog if processPayment created one, and disposes this fragment's
     * pending work before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if(checkoutDialog != null)
            checkoutDialog.release();
        disposables.dispose();
        super.onDestroy();
    }
}
