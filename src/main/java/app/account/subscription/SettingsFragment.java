/*
 * Builds the account subscriptions screen. onCreateView takes the SubscriptionViewModel from the
 * app component's factory, inflates the layout, sets up the toolbar and close button, clears
 * switchViews and then attaches one observer per view model stream, each bound to the view
 * lifecycle. The observers receive this fragment, and the remaining public methods are row helpers
 * for status text, header and date rows, the last divider of a block, switch state and
 * capitalization.
 */
package app.account.subscription;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewKt;
import androidx.lifecycle.ViewModelProvider;

import app.controller.BaseController;
import app.di.AppContainer;
import app.di.component.AppComponent;
import app.di.component.AppComponentImpl;
import app.settings2.AppSettings;
import app.subscription.bundle.SubscriptionViewModel;
import unnamed.SignInStateObserver;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;

import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The account's subscriptions screen: the user subscription, bundle products and trial, the credit
 * card block and the sign-in block, each filled by an observer of the subscription view model.
 */
public class SettingsFragment extends BaseController {
    /** Auto-download switches by issue cid, filled while the product blocks are built. */
    public final Map<String, SettingsSwitchView> switchViews = new LinkedHashMap<>();
    /**
     * Assigned in onCreateView, so it is null until the first view is created.
     */
    public SubscriptionViewModel viewModel;
    /** Set by the opener: the toolbar stays hidden while the screen sits beside another pane. */
    public boolean hideToolbar;
    public Toolbar toolbar;

    public SettingsFragment(Bundle bundle) {
        super(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The cast requires the singleton component to be an AppComponentImpl; any other
        // implementation throws ClassCastException here.
        AppComponent appComponent = AppComponent.Singletons.component;
        ViewModelProvider.Factory factory = ((AppComponentImpl) appComponent).viewModelProvider.get();
        // Keyed on this controller's ViewModelStore, so a recreated view gets the same view model
        // while that store lives.
        this.viewModel = new ViewModelProvider(getViewModelStore(), factory).get(SubscriptionViewModel.class);
        View inflate = layoutInflater.inflate(R.layout.subscription_settings, viewGroup, false);
        this.toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            // hideToolbar is read only here, so it must be set before the view is created; later
            // changes wait for the next view.
            ViewKt.setVisible(this.toolbar, !this.hideToolbar);
        }
        ImageView closeView = (ImageView) inflate.findViewById(R.id.dialog_close);
        if (closeView != null) {
            closeView.setOnClickListener(new RouterClickListener(this));
        }
        // Cleared before the observers are attached, so switches from a previous view are not kept
        // beside the rows built for the new one.
        this.switchViews.clear();
        // Observing with the view lifecycle owner removes each observer with the view, so
        // observers do not pile up across recreations.
        this.viewModel.getLoading().observe(getViewLifecycleOwner(), new SignInStateObserver(0, this));
        this.viewModel.getOffline().observe(getViewLifecycleOwner(), new SignInStateObserver(1, this));
        this.viewModel.compositeData.observe(getViewLifecycleOwner(), new SubscriptionListObserver(this));
        this.viewModel.getBillingInfo().observe(getViewLifecycleOwner(), new CreditCardObserver(this));
        this.viewModel.getServicesData().observe(getViewLifecycleOwner(), new AutoDownloadObserver(this));
        this.viewModel.getErrorDialog().observe(getViewLifecycleOwner(), new PaymentResultObserver(this));
        return inflate;
    }

    public final SubscriptionViewModel getViewModel() {
        return this.viewModel;
    }

    public final AppSettings getAppSettings() {
        return AppContainer.getInstance().getSessionManager();
    }

    /**
     * A trial wins over a promotion; anything else is an active subscription.
     */
    public final String getStatusText(boolean promo, boolean trial) {
        // Example: promo true and trial true gives the trial text, promo true alone gives the
        // promo text, and both false give the active text.
        if (trial) {
            return getString(R.string.subscription_status_trial);
        }
        if (promo) {
            return getString(R.string.subscription_status_promo);
        }
        return getString(R.string.subscription_status_active);
    }

    public final View createHeaderView(String title, String status, Context context) {
        SettingsPropertyView headerView = new SettingsPropertyView(context);
        headerView.getName().setText(title);
        // A null status leaves the value empty instead of passing null to setText.
        headerView.getValue().setText(status != null ? status : "");
        return headerView;
    }

    /**
     * A trial shows when it ends, anything else when it expires.
     */
    public final View createDateView(Date date, boolean trial, Context context) {
        SettingsPropertyView dateView = new SettingsPropertyView(context);
        dateView.getName().setText(trial ? R.string.subscription_trial_end_date : R.string.expiration_date);
        // Formatted in the device's default locale, medium style, with no time part.
        dateView.getValue().setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date));
        return dateView;
    }

    /**
     * The last row of a block shows no divider, as the block's own background closes it.
     */
    public final void styleBlock(ViewGroup block) {
        int count = block.getChildCount();
        // An empty block returns early, which keeps getChildAt from being called with -1.
        if (count == 0) {
            return;
        }
        View last = block.getChildAt(count - 1);
        // INVISIBLE keeps the divider's space, so the last row keeps its height; a last child of
        // any other type keeps its divider.
        if (last instanceof SettingsPropertyView) {
            ((SettingsPropertyView) last).getDivider().setVisibility(View.INVISIBLE);
        } else if (last instanceof SettingsActionView) {
            ((SettingsActionView) last).getDivider().setVisibility(View.INVISIBLE);
        } else if (last instanceof SettingsSwitchView) {
            ((SettingsSwitchView) last).getDivider().setVisibility(View.INVISIBLE);
        }
    }

    public final void setSwitchChecked(SwitchCompat switchCompat, boolean checked) {
        switchCompat.setChecked(checked);
    }

    public final String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Only the first character is upper-cased, in the default locale: "visa" becomes "Visa";
        // null or empty text comes back as is.
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }
}
