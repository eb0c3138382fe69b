/*
 * Rebuilds the subscription list on the settings screen whenever the composite subscription state
 * changes. Each non-null update binds the loading status, and the data container's visibility is
 * set from AppUtils.isResourceLoaded. A Success with a service then clears the container and
 * fragment.switchViews. It adds the user's own subscription block, one block per bundle product
 * the subscription does not cover, and a trial block for the first covered bundle, each only when
 * its condition holds. Blocks wire ManageSubscriptionClick, SwitchClickListener,
 * OpenSubscriptionClick and CancelSubscriptionClick. switchViews is refilled here so
 * AutoDownloadObserver can later update the switches by catalog id.
 */
package app.account.subscription;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.catalog2.Issue;
import app.catalog.subscription.CatalogEntry;
import app.dialog.Period;
import app.dialog.Resource;
import app.dialog.SubscriptionState;
import androidx.core.content.ContextCompat;
import app.extensions.ViewExtensions;
import app.purchase.bundle.UserBundleProduct;
import app.subscription.bundle.SubscriptionViewModel;
import app.subscription.bundle.SubscriptionViewModel.CompositeViewModel;
import app.view.util.AppUtils;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public final class SubscriptionListObserver<T> implements Observer<Resource<CompositeViewModel>> {
    public final SettingsFragment fragment;

    public SubscriptionListObserver(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Resource<CompositeViewModel> compositeStateResource) {
        // A null resource skips the status binding but still reaches the container visibility
        // below, which gets whatever AppUtils.isResourceLoaded returns for null.
        if (compositeStateResource != null) {
            View view = fragment.getView();
            // Binds the state to the data status view, or to null when the fragment has no view
            // yet.
            AppUtils.bindLoadingStatus(compositeStateResource, view != null ? (LoadingStatusView) view.findViewById(R.id.data_status_view) : null);
        }
        View view = fragment.getView();
        if (view != null) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.data_container);
            if (linearLayout != null) {
                ViewExtensions.setVisible(linearLayout, AppUtils.isResourceLoaded(compositeStateResource));
            }
        }
        // Only Success rebuilds the list. Loading and error states leave the blocks built earlier
        // in place while the container visibility follows isResourceLoaded.
        if (compositeStateResource != null && compositeStateResource instanceof Resource.Success) {
            SettingsFragment settingsFragment = fragment;
            CompositeViewModel state = (CompositeViewModel) ((Resource.Success) compositeStateResource).getValue();
            SubscriptionViewModel viewModel = settingsFragment.viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Service service = viewModel.getService();
            // Without a service the previously built blocks stay as they are.
            if (service != null) {
                SubscriptionState userSubscription = state.getUserSubscription();
                Iterable bundles = state.getBundleSubscriptions();
                // Each element is a pair of a UserBundleProduct and its catalog Bundle; a null
                // list is treated as empty.
                if (bundles == null) {
                    bundles = EmptyList.INSTANCE;
                }
                // Cleared together with the container so that switchViews holds no switch from a
                // removed block. Otherwise AutoDownloadObserver would go on updating detached
                // views.
                settingsFragment.switchViews.clear();
                View fragmentView = settingsFragment.getView();
                // A Success delivered while the fragment has no view throws here.
                Intrinsics.checkNotNull(fragmentView);
                LinearLayout container = (LinearLayout) fragmentView.findViewById(R.id.subscription_list_layout);
                container.removeAllViews();
                boolean showUserSubscription;
                if (userSubscription != null) {
                    SubscriptionViewModel subscriptionViewModel = settingsFragment.viewModel;
                    if (subscriptionViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The user's own block appears only when a user subscription exists and the
                    // view model's getRestricted() is true.
                    showUserSubscription = subscriptionViewModel.getRestricted();
                } else {
                    showUserSubscription = false;
                }
                // Catalog entries of the user subscription. A bundle counts as covered when an
                // entry id equals its bundleId as a string; for example, entry id "42" covers
                // bundleId 42.
                Iterable subscriptionBundleList = userSubscription != null ? userSubscription.issues : EmptyList.INSTANCE;
                // Bundles that the user subscription does not already include
                ArrayList<Pair> bundleProducts = new ArrayList<>();
                // Scans the whole entry list once per bundle, so the cost grows with bundles times
                // entries.
                for (Object item : bundles) {
                    Pair pair = (Pair) item;
                    Iterator iterator = subscriptionBundleList.iterator();
                    Object match;
                    while (true) {
                        if (!iterator.hasNext()) {
                            match = null;
                            break;
                        }
                        match = iterator.next();
                        if (Intrinsics.areEqual(((CatalogEntry) match).id, String.valueOf(((Bundle) pair.getSecond()).bundleId))) {
                            break;
                        }
                    }
                    // With no matching entry, the bundle gets its own product block.
                    if (match == null) {
                        bundleProducts.add(pair);
                    }
                }
                // The complement: bundles already covered by the user subscription, kept in their
                // original order. contains relies on Pair equality, so equal pairs always land on
                // the same side.
                ArrayList<Pair> includedBundles = new ArrayList<>();
                for (Object item : bundles) {
                    if (!bundleProducts.contains((Pair) item)) {
                        includedBundles.add((Pair) item);
                    }
                }
                // A trial block needs at least one covered bundle plus a user subscription with
                // active issues. For example, a subscription whose entries include bundle 42 and
                // that has active issues qualifies.
                boolean showTrialBundle = !includedBundles.isEmpty() && userSubscription != null && userSubscription.hasActiveIssues();
                // When no block will be added, the container is hidden (8 is View.GONE) and the
                // no-subscriptions text is shown instead.
                boolean visible = showUserSubscription || !bundleProducts.isEmpty() || showTrialBundle;
                container.setVisibility(visible ? 0 : 8);
                View rootView = settingsFragment.getView();
                if (rootView != null) {
                    TextView noSubscriptionsText = (TextView) rootView.findViewById(R.id.no_subscriptions_text);
                    if (noSubscriptionsText != null) {
                        ViewExtensions.setVisible(noSubscriptionsText, !visible);
                    }
                }
                if (showUserSubscription) {
                    Intrinsics.checkNotNull(userSubscription);
                    Context context = container.getContext();
                    LinearLayout productView = new SettingsBlockView(context);
                    // Either trial flag marks the block as trial, which affects both the status
                    // text and the date row.
                    boolean trial = userSubscription.isTrial() || userSubscription.trialActive;
                    String subscriptionName = userSubscription.planName;
                    String title = subscriptionName == null ? "" : subscriptionName;
                    // The status text is derived from the subscription's promo flag and the
                    // combined trial flag.
                    String status = settingsFragment.getStatusText(userSubscription.promo, trial);
                    // The header row comes first, followed by the optional date row and the manage
                    // action, in that order.
                    productView.addView(settingsFragment.createHeaderView(title, status, productView.getContext()));
                    Date expirationDate;
                    // An expiry date is shown only for subscriptions that do not auto-renew; a
                    // renewing subscription has no date row.
                    if (!userSubscription.autoRenew) {
                        expirationDate = userSubscription.expiryDate;
                    } else {
                        expirationDate = null;
                    }
                    if (expirationDate != null) {
                        productView.addView(settingsFragment.createDateView(expirationDate, trial, productView.getContext()));
                    }
                    SubscriptionViewModel subscriptionViewModel = settingsFragment.viewModel;
                    if (subscriptionViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The manage action appears only when the view model is connected and
                    // subscription management is enabled in app settings.
                    if (subscriptionViewModel.isConnected() && settingsFragment.getAppSettings().settingsOption.isSubscriptionManagementEnabled()) {
                        SettingsActionView manageView = new SettingsActionView(productView.getContext());
                        manageView.getName().setText(R.string.subscription_manage);
                        manageView.setOnClickListener(new ManageSubscriptionClick(settingsFragment, service, userSubscription));
                        productView.addView(manageView);
                    }
                    settingsFragment.styleBlock(productView);
                    container.addView(productView);
                }
                for (Pair pair : bundleProducts) {
                    Context context = container.getContext();
                    SettingsBlockView productView = new SettingsBlockView(context);
                    // first holds the user's product (items, name, renew date); second holds the
                    // catalog bundle (cids, trial, promo, price, items).
                    UserBundleProduct product = (UserBundleProduct) pair.getFirst();
                    Bundle bundle = (Bundle) pair.getSecond();
                    // The titles row appears only for a bundle with a cid count other than one
                    // that is neither trial nor promo and whose product holds more than one item.
                    boolean showTitles = bundle.getCids().size() != 1 && !bundle.getTrialAvailable() && !bundle.isPromo() && product.bundleItems.size() > 1;
                    // Single-title mode needs exactly one issue, so first() on product.bundleItems
                    // below does not throw.
                    boolean singleTitle = bundle.getCids().size() == 1 && !bundle.getTrialAvailable() && product.bundleItems.size() == 1;
                    String title;
                    // A single-title block takes its title from its only item; any other block
                    // uses the bundle product's name. A null title becomes an empty string below.
                    if (singleTitle) {
                        title = CollectionsKt.first(product.bundleItems).title;
                    } else {
                        title = product.bundleProduct.name;
                    }
                    String status;
                    if (singleTitle) {
                        Issue firstIssue = CollectionsKt.firstOrNull(bundle.getItems());
                        // When the first bundle item has a periodicity, the status is the
                        // periodicity of the issue whose cid matches the product's only item,
                        // capitalized and followed by the localized issues word. If no issue
                        // matches, the status is null. Without a periodicity, the block falls back
                        // to the promo status text like other blocks.
                        if ((firstIssue != null ? firstIssue.getPeriodicity() : null) != null) {
                            Iterator<Issue> iterator = bundle.getItems().iterator();
                            Object found;
                            do {
                                if (!iterator.hasNext()) {
                                    found = null;
                                    break;
                                }
                                found = iterator.next();
                            } while (!Intrinsics.areEqual(((Issue) found).cid, CollectionsKt.first(product.bundleItems).cid));
                            Issue issue = (Issue) found;
                            if (issue != null) {
                                Period period = issue.getPeriodicity();
                                View currentView = settingsFragment.getView();
                                Intrinsics.checkNotNull(currentView);
                                status = settingsFragment.capitalize(period.toString(currentView.getContext())) + " " + settingsFragment.getString(R.string.issues);
                            } else {
                                status = null;
                            }
                        } else {
                            status = settingsFragment.getStatusText(bundle.isPromo(), false);
                        }
                    } else {
                        status = settingsFragment.getStatusText(bundle.isPromo(), false);
                    }
                    if (title == null) {
                        title = "";
                    }
                    productView.addView(settingsFragment.createHeaderView(title, status, productView.getContext()));
                    if (showTitles) {
                        ArrayList<String> titles = new ArrayList<>();
                        for (Issue issue : bundle.getItems()) {
                            String issueTitle = issue.title;
                            if (issueTitle != null) {
                                titles.add(issueTitle);
                            }
                        }
                        SettingsPropertyView titlesView = new SettingsPropertyView(productView.getContext());
                        titlesView.getName().setText(R.string.subscription_titles_header);
                        // Joins the non-null issue titles with ", ". The limit of -1 means no
                        // limit, so the "..." truncation text never appears.
                        titlesView.getValue().setText(CollectionsKt.joinToString(titles, ", ", "", "", -1, "...", null));
                        productView.addView(titlesView);
                    }
                    // Every product block shows its plan period, capitalized.
                    Period period = bundle.getPeriodType();
                    SettingsPropertyView planView = new SettingsPropertyView(productView.getContext());
                    planView.getName().setText(R.string.subscription_plan_header);
                    TextView planValue = planView.getValue();
                    planValue.setText(settingsFragment.capitalize(period.toString(productView.getContext())));
                    productView.addView(planView);
                    String price;
                    // A single-title block takes its price from the bundle info for its item's
                    // catalog id, formatted in the bundle currency. Other blocks show the bundle's
                    // formatted price only when the price is non-zero and a currency code exists.
                    // With no price, no price row is added.
                    if (singleTitle) {
                        Iterator<NewspaperBundleInfo> iterator = bundle.getBundleInfos().iterator();
                        Object found;
                        do {
                            if (!iterator.hasNext()) {
                                found = null;
                                break;
                            }
                            found = iterator.next();
                        } while (!Intrinsics.areEqual(((NewspaperBundleInfo) found).getCatalogId(), CollectionsKt.first(product.bundleItems).cid));
                        NewspaperBundleInfo info = (NewspaperBundleInfo) found;
                        if (info != null) {
                            price = info.formatPrice(bundle.getCurrencyCode());
                        } else {
                            price = null;
                        }
                    } else if (bundle.getPrice() != 0.0F && bundle.currencyCode != null) {
                        price = bundle.getFormattedPrice();
                    } else {
                        price = null;
                    }
                    if (price != null) {
                        SettingsPropertyView priceView = new SettingsPropertyView(productView.getContext());
                        priceView.getName().setText(R.string.price);
                        priceView.getValue().setText(price);
                        productView.addView(priceView);
                    }
                    // When present, renewDate is shown as a non-trial date row.
                    Date expirationDate = product.renewDate;
                    if (expirationDate != null) {
                        productView.addView(settingsFragment.createDateView(expirationDate, false, productView.getContext()));
                    }
                    if (singleTitle) {
                        Issue item = CollectionsKt.first(product.bundleItems);
                        SettingsSwitchView switchView = new SettingsSwitchView(productView.getContext());
                        // Registered by catalog id so AutoDownloadObserver can recheck this switch
                        // later. A second block with the same cid replaces the earlier entry.
                        Map switchViews = settingsFragment.switchViews;
                        String cid = item.cid;
                        switchViews.put(cid, switchView);
                        switchView.getName().setText(R.string.subscription_auto_download_header);
                        SwitchCompat switchCompat = switchView.getSwitch();
                        SubscriptionViewModel subscriptionViewModel = settingsFragment.viewModel;
                        if (subscriptionViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        // The initial state comes from hasService with the service's own name,
                        // whereas AutoDownloadObserver passes the subscription's service name.
                        settingsFragment.setSwitchChecked(switchCompat, subscriptionViewModel.hasService(item.cid, service.getName()));
                        switchView.setOnClickListener(new SwitchClickListener(switchView, settingsFragment, item, service));
                        productView.addView(switchView);
                        SettingsActionView openView = new SettingsActionView(productView.getContext());
                        openView.getName().setText(R.string.subscription_open_title);
                        openView.setOnClickListener(new OpenSubscriptionClick(settingsFragment, item));
                        productView.addView(openView);
                    }
                    // Every product block ends with a red cancel action. It asks for confirmation
                    // through CancelSubscriptionClick before this product is cancelled.
                    SettingsActionView cancelView = new SettingsActionView(productView.getContext());
                    cancelView.getName().setText(R.string.subscription_cancel);
                    TextView cancelName = cancelView.getName();
                    cancelName.setTextColor(ContextCompat.getColor(cancelView.getContext(), R.color.settings_action_red));
                    cancelView.setOnClickListener(new CancelSubscriptionClick(settingsFragment, productView, product));
                    productView.addView(cancelView);
                    settingsFragment.styleBlock(productView);
                    container.addView(productView);
                }
                if (showTrialBundle) {
                    Intrinsics.checkNotNull(userSubscription);
                    // Only the first covered bundle gets a trial block, even when several are
                    // covered, and its status always uses the trial text.
                    Pair trialPair = (Pair) CollectionsKt.first(includedBundles);
                    Context context = container.getContext();
                    LinearLayout trialBundleView = new SettingsBlockView(context);
                    // A null bundle product name becomes an empty title.
                    String bundleName = ((UserBundleProduct) trialPair.getFirst()).bundleProduct.name;
                    String status = settingsFragment.getStatusText(false, true);
                    String title = bundleName != null ? bundleName : "";
                    trialBundleView.addView(settingsFragment.createHeaderView(title, status, trialBundleView.getContext()));
                    Date expirationDate;
                    // Same rule as the user block: the date row appears only when the subscription
                    // does not auto-renew, and here it is always styled as trial.
                    if (!userSubscription.autoRenew) {
                        expirationDate = userSubscription.expiryDate;
                    } else {
                        expirationDate = null;
                    }
                    if (expirationDate != null) {
                        trialBundleView.addView(settingsFragment.createDateView(expirationDate, true, container.getContext()));
                    }
                    settingsFragment.styleBlock(trialBundleView);
                    container.addView(trialBundleView);
                }
            }
        }
    }
}
