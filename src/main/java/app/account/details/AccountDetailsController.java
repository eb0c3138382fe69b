/*
 * Builds and keeps current the account details screen for one service, found through the
 * "service_id" argument. onCreateView inflates the layout, wires the click listeners, creates the
 * avatar picker and the presenter, and then calls refreshViews and reloadData in that order.
 * reloadData starts Rx loads for the subscription state with registration fields, the active
 * bundle products, and the social providers with their linked profiles. Each load's result arrives
 * on the main thread, is stored in a field and triggers refreshViews, which redraws the avatar,
 * subscription and social sections from those fields. The presenter calls back into showUserInfo
 * to fill the info block, and onActivityResult sends subscription and avatar results back into
 * these same reloads.
 */
package app.account.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.account.settings.password.presenter.BasePresenter;
import app.account.settings.password.presenter.view.UserInfoView;
import app.auth.AuthProvider;
import app.auth.ExternalSystem;
import app.authorization.social.FinishableView;
import app.catalog.net.ActiveBundlesCallable;
import app.catalog.net.ApiRequest;
import app.auth.EmptyMapErrorMapper;
import app.catalog.net.ProvidersMapper;
import app.controller.BaseController;
import app.dialog.SubscriptionState;
import app.di.AppContainer;
import app.di.component.AppComponent;
import app.di.component.AppComponentImpl;
import app.fensator.TrialDialogController;
import app.purchase.bundle.UserBundleProduct;
import app.registration.RegistrationConfig;
import app.registration.RegistrationFieldData;
import app.registration.modules.UserProfileRepository;
import app.settings2.AppSettings;
import app.view.util.AppUtils;
import j.a.a.a.p2.avatar.AvatarPicker;
import j.a.a.a.p2.avatar.DisposableHolder;
import app.avatar.ui.AvatarUploadView;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.bumptech.glide.Glide;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

/**
 * Acts as the view for both the avatar upload flow and the presenter's user-info callbacks. Most
 * fields are set in onCreateView or by the reloadData callbacks, and the populate methods assume
 * rootView and service are already set.
 */
public class AccountDetailsController extends BaseController implements AvatarUploadView, UserInfoView, FinishableView.ResultListener {

    /**
     * Looked up in onCreateView from the "service_id" argument. Almost every section and load is
     * keyed off it, and most methods dereference it without a null check.
     */
    public Service service;
    public Toolbar toolbar;
    public BasePresenter presenter;
    public ImageView avatarView;
    public AvatarPicker resultHandler;
    /**
     * Holds the subscriptions started by reloadData and verifyAccess.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays null until the active-bundles load returns. While it is null or empty,
     * populateSubscriptionSection hides the products block.
     */
    public List<UserBundleProduct> products;
    /**
     * Read by populateSubscriptionSection. When it is null, that method shows either an
     * inactive-account line or a progress spinner, depending on service.active.
     */
    public SubscriptionState subscription;
    /**
     * The trial dialog started for a promo subscription. A later promo result clears and replaces
     * it, and onDestroyView clears it.
     */
    public TrialDialogController loader;
    /**
     * Linked external-system profiles keyed by provider id. Null until the provider load in
     * reloadData returns.
     */
    public Map<String, ExternalSystem> socialProfiles;
    /**
     * Providers to list in the social section. While either this or socialProfiles is null,
     * populateSocialAccounts shows a spinner.
     */
    public Collection<AuthProvider> socialAccounts;
    public UserProfileRepository repository;
    public SettingsActionView signOutView;
    /**
     * Turned into billing info by RegistrationConfig.buildBillingInfo when the subscription flow
     * is pushed for request code 2000.
     */
    public SparseArray<RegistrationFieldData> payments;
    public View rootView;
    /**
     * Both flags record the consent values last delivered to showUserInfo.
     */
    public boolean offersEnabled = false;
    public boolean newsDigestEnabled = false;

    public AccountDetailsController(Bundle args) {
        super(args);
    }

    /**
     * Optional interface for the parent controller. Only isEmbedded is read here; it decides
     * whether the avatar or the info header is shown, and the divider of the first name row.
     */
    public interface AccountHost {
        void onRetry();

        void onServiceSelected(Service service);

        void onServiceRemoved(Service service);

        boolean isEmbedded();
    }


    @Override
    public void showProgress() {
        // attachToRoot is true, so the spinner becomes a child of info_container. showUserInfo
        // removes it when it clears every child after index 0.
        LayoutInflater.from(getActivity()).inflate(R.layout.simple_progress,
                rootView.findViewById(R.id.info_container),
                true);
    }

    @Override
    public void hideProgress() {

    }

    /**
     * Inflates the row without attaching it, then adds it explicitly so the row itself can be
     * returned for a click listener. A null or empty value hides the description, so passing null
     * gives a label-only row.
     */
    public final View addAccountLine(ViewGroup root, String label, String value) {
        final View accountLineView = LayoutInflater.from(getActivity())
                .inflate(R.layout.account_line, root, false);
        ((TextView) accountLineView.findViewById(R.id.label)).setText(label);
        final View descriptionTextView = accountLineView.findViewById(R.id.description_text);
        ((TextView) descriptionTextView).setText(value);
        descriptionTextView.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        root.addView(accountLineView);
        return accountLineView;
    }

    /**
     * Creates a property row that shows the service's display name under the service-name label,
     * and appends it to root.
     */
    public final SettingsPropertyView addServiceLine(ViewGroup root) {
        SettingsPropertyView v = new SettingsPropertyView(root.getContext());
        v.getName().setText(getString(R.string.account_service_name));
        v.getValue().setText(service.getDisplayName());
        root.addView(v);
        return v;
    }

    /**
     * Rebuilds the social accounts container from scratch on every call, so repeated refreshViews
     * calls do not duplicate rows.
     */
    public final void populateSocialAccounts(final View rootView) {
        final ViewGroup socialAccountsContainer = rootView.findViewById(R.id.social_accounts_container);
        socialAccountsContainer.removeAllViews();

        // One or both loads have not finished, so a spinner stands in until the next refreshViews.
        if (socialAccounts == null || socialProfiles == null) {
            LayoutInflater.from(getActivity()).inflate(R.layout.simple_progress, socialAccountsContainer, true);
        } else {
            // With no providers, the section header and container are hidden entirely.
            if (socialAccounts.isEmpty()) {
                setSocialAccountsVisible(false);
            } else {
                for (final AuthProvider provider : socialAccounts) {
                    String profileId = null;
                    ExternalSystem connection = null;
                    if (socialProfiles != null) {
                        connection = socialProfiles.get(provider.getId());
                    }
                    // A provider with no linked profile keeps profileId null, so its row shows
                    // only the provider title.
                    if (connection != null) {
                        profileId = connection.displayName;
                    }
                    final View socialAccountLineView = addAccountLine(socialAccountsContainer, provider.getTitle(), profileId);
                    Resources res = socialAccountsContainer.getContext().getResources();
                    // The same horizontal padding goes on both sides, while the inflated top and
                    // bottom padding are kept.
                    int pad3 = res.getDimensionPixelOffset(R.dimen.settings_block_horizontal_padding);
                    socialAccountLineView.setPadding(pad3, socialAccountLineView.getPaddingTop(), pad3, socialAccountLineView.getPaddingBottom());
                    final OvalButton iconView = (OvalButton) socialAccountLineView.findViewById(R.id.icon);
                    iconView.setVisibility(View.VISIBLE);
                    // The icon is disabled, and the click listener is set on the whole row
                    // instead.
                    iconView.setEnabled(false);

                    iconView.setImageResource(provider.getIconResId());
                    // Fill and border colours come from the provider's description and label
                    // resource ids, as given.
                    iconView.setColor(getResources().getColor(provider.getDescriptionResId()));
                    iconView.setBorderColor(getResources().getColor(provider.getLabelResId()));

                    final ExternalSystem finalConnection = connection;
                    // The connection may be null here for an unlinked provider, and the listener
                    // receives it as is.
                    socialAccountLineView.setOnClickListener(new SubscriptionClickListener(this, finalConnection, provider));
                }
            }

        }
    }

    /**
     * Requires a service that exists, is not a device account, is active, and a network
     * connection. reloadData uses this to choose between loading the profile and collapsing the
     * info block to a single service line.
     */
    public final boolean canManageSubscription() {
        final boolean online = AppUtils.isOnline();
        return service != null && !service.isDeviceAccount() && online && service.active;
    }

    /**
     * Confirming passes the product to RemoveAccountClickListener. "No" only dismisses the dialog.
     */
    public final void showCancelProductDialog(final UserBundleProduct product) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert);
        dlg.setTitle(R.string.confirmation);
        dlg.setMessage(R.string.bundle_product_cancel);
        dlg.setPositiveButton(R.string.btn_yes, new RemoveAccountClickListener(this, product));
        dlg.setNegativeButton(R.string.btn_no, DismissClickListener.INSTANCE);
        dlg.show();
    }

    /**
     * Gates the social-accounts load in reloadData and their display in refreshViews. It needs the
     * social sign-in feature flag plus an enabled, non-offline service. service must be set before
     * calling.
     */
    public final boolean isPaymentAvailable() {
        return AppContainer.getInstance().getSessionManager().featureFlags.isSocialSigninEnabled()
                && service.enabled && !service.offlineMode;
    }

    /**
     * False in read-only app mode. In that mode the subscription, products and payment blocks are
     * hidden and their loads are skipped.
     */
    public final boolean isProfileEditable() {
        return !AppContainer.getInstance().getSessionManager().appMode.readOnly;
    }

    /**
     * Safe to call from any load callback. It returns early while finishing, before the view
     * exists, or when no service was found, as with the placeholder view from onCreateView.
     */
    public final synchronized void refreshViews() {
        if (isFinishing() || rootView == null) {
            return;
        }
        if (this.service == null) {
            return;
        }
        loadAvatar(service);
        if (isProfileEditable()) {
            populateSubscriptionSection();
        }
        // Beyond isPaymentAvailable, device accounts also get no social section.
        if (isPaymentAvailable() && service.enabled && !service.isDeviceAccount() && !service.offlineMode) {
            populateSocialAccounts(rootView);
        } else {
            setSocialAccountsVisible(false);
        }
    }

    public final void reloadData() {
        if (AppUtils.isOnline()) {
            if (isProfileEditable()) {
                // zip waits for both the subscription state and the registration fields, then
                // hands the pair to DetailsPairConsumer on the main thread. If either source
                // fails, nothing is delivered and the error goes to the log consumer.
                disposables.add(Single.zip(AppUtils.loadSubscriptionState(service),
                        repository.getSparseArray(service, true, true), Pair::new)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DetailsPairConsumer(this), ErrorLogConsumer2.INSTANCE));

                // Captured in a local so the callable uses the service current at this call.
                final Service svc = service;
                Single<List<UserBundleProduct>> singleProducts =
                        new SingleFromCallable<>(new ActiveBundlesCallable(svc))
                                .subscribeOn(Schedulers.io());

                disposables.add(singleProducts
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((userProducts) -> {
                            products = userProducts;
                            // The product list changed, so the subscription section is redrawn
                            // with it.
                            refreshViews();
                        }, ErrorLogConsumer.INSTANCE));
            }

            if (isPaymentAvailable()) {
                // Read-only mode loads all providers, otherwise only the connected ones. Errors
                // from the profile/ExternalSystems request are replaced by the mapper's result, so
                // that failure alone does not fail the zip.
                disposables.add(Single.zip(AppContainer.getInstance().getSessionManager().appMode.readOnly
                                ? AppContainer.getInstance().getNotificationHub().loadAllProviders()
                                : AppContainer.getInstance().getNotificationHub().loadConnectedProviders(),
                        new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "profile/ExternalSystems")
                                .get()
                                .map(ProvidersMapper.INSTANCE)
                                .onErrorReturn(EmptyMapErrorMapper.instance), Pair::new)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> {
                    // The provider map's values become the list to show, and the profile map is
                    // looked up by provider id when each row is built.
                    socialAccounts = result.first.values();
                    socialProfiles = result.second;
                    refreshViews();
                }, new DialogErrorToastConsumer(this)));
            }
        } else {
            // Offline: the social section and subscription holder are hidden and the payment block
            // is disabled, without starting any load.
            setSocialAccountsVisible(false);
            rootView.findViewById(R.id.subcription_container_holder).setVisibility(View.GONE);
            rootView.findViewById(R.id.payment_container).setEnabled(false);
        }
        // Offline always fails this check, so the info block falls back to the service line.
        if (canManageSubscription()) {
            presenter.loadProfile(false);
        } else {
            // Keep the header row, drop the rest
            ViewGroup root = rootView.findViewById(R.id.info_container);
            // Child 0 is the header. With four children, three are removed, and the service line
            // then makes two.
            while (root.getChildCount() > 1) {
                root.removeViewAt(1);
            }
            SettingsPropertyView v = addServiceLine(root);
            // The service line is the only row under the header, and its divider is hidden.
            v.getDivider().setVisibility(View.GONE);
        }
    }

    /**
     * The flag is kept in the arguments bundle under the same key that updateToolbarVisibility and
     * onCreateView read.
     */
    public void setToolbarHidden(boolean hidden) {
        getArgs().putBoolean("hideToolbar", hidden);
        updateToolbarVisibility();
    }

    /**
     * Toggles the header and the container together. rootView must already be inflated.
     */
    public final void setSocialAccountsVisible(boolean visible) {
        final int newVisibility = visible ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.social_accounts_header).setVisibility(newVisibility);
        rootView.findViewById(R.id.social_accounts_container).setVisibility(newVisibility);
    }

    /**
     * checkAccess runs on the io scheduler. Its result and the given token go to
     * AccessTokenUrlConsumer on the main thread, and failures go to ToastErrorConsumer.
     */
    public final void verifyAccess(String token) {
        final Service svc = service;
        disposables.add(new SingleFromCallable<>(() -> AppUtils.checkAccess(svc)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AccessTokenUrlConsumer(this, token), new ToastErrorConsumer(this)));
    }

    public final void populateSubscriptionSection() {
        // Child 0 of the container is kept as its header, and everything after it is rebuilt.
        ViewGroup root = rootView.findViewById(R.id.subcription_container);
        while (root.getChildCount() > 1) {
            root.removeViewAt(1);
        }

        if (subscription != null) {
            // For registered users, the payment holder is hidden when the subscription carries a
            // country and shown otherwise. The whole container then opens the subscribe flow.
            if (service.isRegisteredUser()) {
                rootView.findViewById(R.id.payment_container_holder).setVisibility(subscription.country != null ? View.GONE : View.VISIBLE);
                root.setOnClickListener(new SubscribeClickListener(this));
            }
            addAccountLine(root, subscription.productId, getString(R.string.name));
            // The expiry line appears only when a date is known and the subscription is not
            // restored. It uses the localized date_format_2 pattern.
            if (subscription.expiryDate != null && !subscription.restored) {
                SimpleDateFormat f = new SimpleDateFormat(getString(R.string.date_format_2), Locale.getDefault());
                addAccountLine(root, f.format(subscription.expiryDate), getString(R.string.expiration_date));
            }

            AppSettings settings = AppContainer.getInstance().getSessionManager();
            // The comparison is strict. With an alert threshold of 5, an active trial with 3 days
            // left gets a days-left line, but one with 5 does not.
            if (subscription.trialActive && subscription.daysLeft < settings.catalogSettings.getIssueBalanceAlert()) {
                addAccountLine(root, String.valueOf(subscription.daysLeft), getString(R.string.remaining_credits));
            }

            ViewGroup productsRoot = rootView.findViewById(R.id.products_container_holder);
            if (products != null && !products.isEmpty()) {
                productsRoot.setVisibility(View.VISIBLE);
                // The products container also keeps its first child as a header while rows are
                // rebuilt.
                root = rootView.findViewById(R.id.products_container);
                while (root.getChildCount() > 1) {
                    root.removeViewAt(1);
                }
                for (UserBundleProduct product : products) {
                    final View itemView = LayoutInflater.from(getActivity())
                            .inflate(R.layout.account_product_line, root, false);
                    ((TextView) itemView.findViewById(R.id.product_name)).setText(product.bundleProduct.name);
                    // Without a renew date only the description is shown. Otherwise the text reads
                    // description, " | ", the auto-renewed label and the date formatted as dd MMMM
                    // yyyy in the default locale, with a trailing space.
                    if (product.renewDate == null) {
                        ((TextView) itemView.findViewById(R.id.product_description)).setText(product.bundleProduct.description);
                    } else {
                        SimpleDateFormat f = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                        ((TextView) itemView.findViewById(R.id.product_description))
                                .setText(String.format("%s | %s %s ",
                                        product.bundleProduct.description,
                                        getString(R.string.auto_renewed),
                                        f.format(product.renewDate)));
                    }
                    itemView.setOnClickListener(new ItemClickListener(this, product));
                    root.addView(itemView);
                }
            } else {
                productsRoot.setVisibility(View.GONE);
            }
        } else {
            // Without a subscription, an inactive device account gets an error row that refreshes,
            // and another inactive account gets its organization row. An active account shows a
            // spinner until the state arrives.
            if (!service.active) {
                if (service.isDeviceAccount()) {
                    addAccountLine(root,
                            getString(R.string.error_access_account),
                            getString(R.string.error_please_reset_activation))
                            .setOnClickListener(new RefreshClickListener(this));
                } else {
                    addAccountLine(root, service.organizationName, getString(R.string.account_name))
                            .setOnClickListener(new LocalStoreClickListener(this));
                }
            } else {
                LayoutInflater.from(getActivity()).inflate(R.layout.simple_progress, root, true);
            }

        }
    }

    /**
     * Item id 2, titled with name, is added only when an email is known. Item id 1 (unlink) is
     * always added, and AccountMenuItemListener receives the provider and email.
     */
    public final void showSocialAccountMenu(View v, final AuthProvider provider, String name, final String userEmail) {
        PopupMenu m = new PopupMenu(getActivity(), v);
        if (userEmail != null) {
            m.getMenu().add(0, 2, 0, name);
        }
        m.getMenu().add(0, 1, 0, R.string.unlink);
        m.show();
        m.setOnMenuItemClickListener(new AccountMenuItemListener(this, provider, userEmail));
    }

    @Override
    public ImageView getAvatarView() {
        return avatarView;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Uses the service title, falling back to the display name when the title is empty. Device
     * accounts always get the "unregistered" text, and the result is null when there is no
     * service.
     */
    @Override
    public String getTitle() {
        String name = this.service != null ? this.service.title : null;
        if (service != null) {
            name = TextUtils.isEmpty(service.title)
                    ? service.getDisplayName()
                    : service.title;
            if (service.isDeviceAccount()) {
                name = getString(R.string.unregistered);
            }
        }
        return name;
    }

    @Override
    public void showUserInfo(UserInfo info) {
        // Presenter results that arrive after detach are dropped, so no view is touched.
        if (!isAttached()) {
            return;
        }

        ViewGroup root = rootView.findViewById(R.id.info_container);
        while (root.getChildCount() > 1) {
            root.removeViewAt(1);
        }

        // The service line comes first only when the profile is editable. That decides whether the
        // name row is the first row under the header.
        if (isProfileEditable()) {
            addServiceLine(root);
        }

        if (!TextUtils.isEmpty(info.getFullName())) {
            SettingsPropertyView v = new SettingsPropertyView(root.getContext());
            v.getName().setText(getString(R.string.name));
            v.getValue().setText(info.getFullName());
            // If the name row directly follows the header (childCount 1), its divider is visible
            // only when the parent is an embedded AccountHost, and hidden otherwise. If a service
            // line precedes it, the divider is visible.
            v.getDivider().setVisibility(root.getChildCount() == 1 ? (getParentController() instanceof AccountHost) ? ((AccountHost) getParentController()).isEmbedded() ? View.VISIBLE : View.GONE : View.GONE : View.VISIBLE);
            root.addView(v);
        }
        // The nickname and email rows are always added, even when their values are empty.
        SettingsPropertyView nickName = new SettingsPropertyView(root.getContext());
        nickName.getName().setText(getString(R.string.nickname));
        nickName.getValue().setText(info.nickname);
        root.addView(nickName);

        SettingsPropertyView email = new SettingsPropertyView(root.getContext());
        email.getName().setText(getString(R.string.email_address));
        email.getValue().setText(info.email);
        root.addView(email);

        SettingsActionView editLine = new SettingsActionView(root.getContext());
        editLine.getName().setText(getString(R.string.settings_profile_edit));
        editLine.setOnClickListener(new AccountLinkClickListener(this, info));
        root.addView(editLine);

        // The password action gets the same UserInfo as the edit line.
        rootView.findViewById(R.id.password_action_view)
                .setOnClickListener(new LoginClickListener(this, info));

        final View emailConsentHeader = rootView.findViewById(R.id.email_consent_header);
        final SettingsCheckBoxView newsDigestSwitch = (SettingsCheckBoxView) rootView.findViewById(R.id.news_digest_switch);
        final SettingsCheckBoxView offersAndPromotionSwitch = (SettingsCheckBoxView) rootView.findViewById(R.id.offers_and_promotions_switch);
        final boolean readOnly = AppContainer.getInstance().getSessionManager().appMode.readOnly;

        // Read-only mode hides the whole email consent group.
        emailConsentHeader.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        newsDigestSwitch.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        offersAndPromotionSwitch.setVisibility(readOnly ? View.GONE : View.VISIBLE);

        final String newsDigest = this.getResources().getString(R.string.news_digest_description);
        newsDigestSwitch.getDescription().setText(newsDigest);
        newsDigestSwitch.getDescription().setVisibility(View.VISIBLE);

        // The app name is formatted into the offers description string.
        final String offersPromotions = String.format(getResources().getString(R.string.offers_and_promotions_description),
                getResources().getString(R.string.app_name));
        offersAndPromotionSwitch.getDescription().setText(offersPromotions);
        offersAndPromotionSwitch.getDescription().setVisibility(View.VISIBLE);

        // Each checkbox starts from the server value, and the field records that same value.
        this.newsDigestEnabled = info.enableNewsDigest;
        newsDigestSwitch.getCheckBox().setChecked(info.enableNewsDigest);
        newsDigestSwitch.setOnClickListener(new NewsDigestToggleListener(this, newsDigestSwitch));

        this.offersEnabled = info.enablePromotional;
        offersAndPromotionSwitch.getCheckBox().setChecked(info.enablePromotional);
        offersAndPromotionSwitch.setOnClickListener(new DigestToggleListener(this, offersAndPromotionSwitch));
    }

    /**
     * Does nothing when the token is empty, leaving the current image. Otherwise the token is used
     * as the image URL.
     */
    public void loadAvatar(Service service) {
        if (!TextUtils.isEmpty(service.token)) {
            // Ask for a square picture sized for the avatar view
            final String format = "%1$s" + (service.token.contains("?") ? "&" : "?") + "width=%2$s&height=%2$s";
            String url = String.format(format, service.token, Integer.valueOf(AppUtils.dpToPx(160)));
            Glide.with(avatarView).load(url).placeholder(R.drawable.user_photo).into(avatarView);
        }
    }

    public final void updateToolbarVisibility() {
        if (toolbar != null) {
            // A missing flag defaults to false, which leaves the toolbar visible. Does nothing
            // before the toolbar is found in onCreateView.
            toolbar.setVisibility(!getArgs().getBoolean("hideToolbar", false) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. The avatar picker then gets the first chance
        // and consumes any code it handles.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (resultHandler.onActivityResult(requestCode, data)) {
            return;
        }

        switch (requestCode) {
            case 2001:
                final Subscription s = data.getParcelableExtra("selected_subscription");
                // A promo campaign opens a trial dialog instead of the purchase flow. Any previous
                // loader is cleared first, so only one runs, and success triggers reloadData.
                if (s != null && s.promoCampaign != null) {
                    if (loader != null) {
                        loader.disposables.clear();
                        loader = null;
                    }
                    TrialDialogController controller = new TrialDialogController(getActivity());
                    controller.successAction = this::reloadData;
                    controller.start();
                    loader = controller;
                } else {
                    // Otherwise the subscription flow is pushed with request code 2000, so its
                    // result comes back to the case below and reloads the screen.
                    getPageController().pushSubscriptionNoResponse(getDialogRouter(), s, RegistrationConfig.buildBillingInfo(payments), service, false, 2000);
                }
                break;
            case 2000:
                reloadData();
                break;
            case 20002:
                // Reloads the profile with the true flag, but only when the subscription can be
                // managed.
                if (canManageSubscription()) {
                    presenter.loadProfile(true);
                }
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);
        BasePresenter p = presenter;
        if (p != null) {
            Objects.requireNonNull(p);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        AppComponent component = AppComponent.Singletons.component;
        // Fails with an uninitialized-property exception when the app component was never set.
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        // The repository must exist before the avatar picker is created below.
        repository = ((AppComponentImpl) component).userProfileRepositoryProvider.get();
        rootView = inflater.inflate(R.layout.account_details, container, false);
        // Bundle.getLong returns 0 when "service_id" is missing.
        service = AppContainer.getInstance().getSyncManager().findServiceById(getArgs().getLong("service_id"));
        if (service == null) {
            // With no service, a blank placeholder is returned. rootView is still set, so
            // refreshViews returns early on the null service.
            return new View(getActivity(), null);
        }
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new RouterBackClickListener(this));
        updateToolbarVisibility();
        resultHandler = new AvatarPicker(this, repository, service, getActivity());
        presenter = new BasePresenter(service, this);
        boolean embedded;
        if (getParentController() instanceof AccountHost) {
            embedded = ((AccountHost) getParentController()).isEmbedded();
        } else {
            embedded = false;
        }
        // Embedded hosts show the avatar block, and other hosts show the info header instead.
        // findViewById may return null for the header, hence the check.
        rootView.findViewById(R.id.avatar_container).setVisibility(embedded ? View.VISIBLE : View.GONE);
        View infoHeader = rootView.findViewById(R.id.info_header);
        if (infoHeader != null) {
            infoHeader.setVisibility(embedded ? View.GONE : View.VISIBLE);
        }
        avatarView = rootView.findViewById(R.id.avatar);
        signOutView = rootView.findViewById(R.id.sign_out_action_view);
        TextView signOutName = signOutView.getName();
        // Device accounts see "reset activation" instead of "sign out".
        signOutName.setText(getString(service != null && service.isDeviceAccount() ? R.string.reset_activation
                : R.string.sign_out));
        signOutView.getName().setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.settings_action_red));
        // Avatar editing needs a registered account and a connection. Otherwise the photo button
        // and the password block are hidden.
        if (service != null && !service.isDeviceAccount() && AppUtils.isOnline()) {
            avatarView.setOnClickListener(new ActionClickListener(this));
            rootView.findViewById(R.id.btn_take_photo).setOnClickListener(new RetryClickListener(this));
        } else {
            rootView.findViewById(R.id.btn_take_photo).setVisibility(View.GONE);
            rootView.findViewById(R.id.password_block).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.sign_out_block).setOnClickListener(new ParentActionClickListener(this));
        // The ixnotor block is shown only when background updates are enabled.
        rootView.findViewById(R.id.ixnotor_block).setVisibility(
                !AppContainer.getInstance().getSessionManager().settingsOption.isBackgroundUpdatesEnabled() ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.ixnotor_action_view).setOnClickListener(new ParentNavigationClickListener(this));
        rootView.findViewById(R.id.device_management_action_view)
                .setOnClickListener(new ParentCallbackClickListener(this));
        // The offline block appears for offline-mode services whose downloads are disabled or
        // enabled in the download manager. The checkbox is checked when downloads are not
        // disabled.
        if (service.offlineMode && (service.downloadDisabled || AppContainer.getInstance().getDownloadManager().isEnabled(service))) {
            rootView.findViewById(R.id.offline_block).setVisibility(View.VISIBLE);
            SettingsCheckBoxView offlineRow = rootView.findViewById(R.id.offline_row);
            SwitchCompat checkBox = offlineRow.getCheckBox();
            checkBox.setChecked(!service.downloadDisabled);
            offlineRow.setOnClickListener(new SwitchToggleListener(this, checkBox));
        }
        // Read-only mode hides all three subscription-related holders. Device accounts also lose
        // the payment holder even when editable.
        int subscriptionVisibility = isProfileEditable() ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.subcription_container_holder).setVisibility(subscriptionVisibility);
        rootView.findViewById(R.id.products_container_holder).setVisibility(subscriptionVisibility);
        rootView.findViewById(R.id.payment_container_holder).setVisibility(subscriptionVisibility);
        if (isProfileEditable()) {
            if (service.isDeviceAccount()) {
                rootView.findViewById(R.id.payment_container_holder).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.payment_container).setOnClickListener(new PageOpenClickListener(this));
            }
        }
        // The first refreshViews draws from whatever fields are already set, which gives spinners
        // on a first show. reloadData then starts the loads whose callbacks redraw. Both need
        // rootView, service and presenter set above.
        refreshViews();
        reloadData();
        return rootView;
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);
        // Stops any trial dialog work, and the presenter's disposables are then cleared as well.
        TrialDialogController currentLoader = loader;
        if (currentLoader != null) {
            currentLoader.disposables.clear();
            loader = null;
        }
        DisposableHolder holder = presenter;
        if (holder != null) {
            holder.clear();
        }
    }

    @Override
    public void onDetach(View view) {
        // The presenter's subscriptions are also cleared on detach, before onDestroyView runs.
        super.onDetach(view);
        DisposableHolder holder = presenter;
        if (holder != null) {
            holder.clear();
        }
    }
}
