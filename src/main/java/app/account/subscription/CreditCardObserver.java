/*
 * Renders the credit-card block of the settings screen from billing data. On each non-null update
 * it first hands the card status view to AppUtils.bindLoadingStatus. It then shows the block only
 * when the view model is connected, card management is enabled in app settings and no web
 * update-subscription URL is configured. When the block is shown, the card number and expiry are
 * read from the billing values map, which is keyed by view ids, and a click on the block goes to
 * EditCreditCardClick.
 */
package app.account.subscription;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.dialog.Resource;
import app.extensions.ViewExtensions;
import app.view.util.AppUtils;
import app.settings2.AppSettings;
import app.subscription.bundle.SubscriptionViewModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class CreditCardObserver<T> implements Observer<Resource<BillingInfoUiData>> {
    public final SettingsFragment fragment;

    public CreditCardObserver(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Resource<BillingInfoUiData> resource) {
        // Text for the card info row; it stays null when there is no card number.
        String str4 = null;
        if (resource != null) {
            View view = fragment.getView();
            // Before the view exists, or after it is destroyed, getView() is null, so a null
            // status view is passed.
            AppUtils.bindLoadingStatus(resource, view != null ? (LoadingStatusView) view.findViewById(R.id.credit_card_status_view) : null);
        }
        if (resource != null) {
            SettingsFragment settingsFragment = fragment;
            // May be null while loading or on error, so each map lookup below guards against it.
            BillingInfoUiData value = resource.valueOrNull();
            View view = settingsFragment.getView();
            LinearLayout settingsBlockView;
            if (view != null) {
                settingsBlockView = (SettingsBlockView) view.findViewById(R.id.credit_card_layout);
            } else {
                settingsBlockView = null;
            }
            SubscriptionViewModel viewModel = settingsFragment.viewModel;
            if (viewModel == null) {
                // The view model is a late-initialised property, so reaching this point before the
                // fragment sets it throws UninitializedPropertyAccessException.
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            AppSettings appSettings;
            // A non-empty web update-subscription URL hides card management. This matches
            // ManageSubscriptionClick, which opens that URL when it is set.
            boolean visibility = viewModel.isConnected() && (appSettings = settingsFragment.getAppSettings()).settingsOption.isCreditCardManagementEnabled() && appSettings.oemBuildParams.webUpdateSubscriptionUrl.length() == 0;
            if (settingsBlockView != null) {
                ViewExtensions.setVisible(settingsBlockView, visibility);
            }
            if (visibility) {
                Map<Integer, String> numberFields;
                String str;
                if (value != null && (numberFields = value.values) != null) {
                    str = numberFields.get(Integer.valueOf(R.id.payment_credit_card_number));
                } else {
                    str = null;
                }
                Map<Integer, String> monthFields;
                String str2;
                if (value != null && (monthFields = value.values) != null) {
                    str2 = monthFields.get(Integer.valueOf(R.id.payment_credit_card_expire_month));
                } else {
                    str2 = null;
                }
                Map<Integer, String> yearFields;
                String str3;
                if (value != null && (yearFields = value.values) != null) {
                    str3 = yearFields.get(Integer.valueOf(R.id.payment_credit_card_expire_year));
                } else {
                    str3 = null;
                }
                // A present card number counts as card data, even an empty one. It hides the
                // status view and shows the info row.
                boolean z = str != null;
                if (settingsBlockView != null) {
                    LoadingStatusView statusView = (LoadingStatusView) settingsBlockView.findViewById(R.id.credit_card_status_view);
                    if (statusView != null) {
                        ViewExtensions.setVisible(statusView, !z);
                    }
                }
                if (settingsBlockView != null) {
                    SettingsPropertyView settingsPropertyView = (SettingsPropertyView) settingsBlockView.findViewById(R.id.credit_card_info);
                    if (settingsPropertyView != null) {
                        // 0 is View.VISIBLE and 8 is View.GONE.
                        settingsPropertyView.setVisibility(z ? 0 : 8);
                        TextView value2 = settingsPropertyView.getValue();
                        if (str != null) {
                            // An empty number selects the prompt to update card info. Any other
                            // number is shown as "xxx-" plus its last four characters, with the
                            // expiry month and year parsed as integers; for example
                            // "1234567812345678", "03" and "27" give "xxx-5678" with 3 and 27. A
                            // non-empty string whose hash is 0 falls through to the default
                            // branch.
                            switch (str.hashCode()) {
                                case 0:
                                    if (str.equals("")) {
                                        str4 = settingsFragment.getString(R.string.payment_update_cc_info);
                                        break;
                                    }
                                default:
                                    // Month and year must be present whenever a non-empty number
                                    // is; if either is missing, a NullPointerException is thrown
                                    // here.
                                    Intrinsics.checkNotNull(str2);
                                    Intrinsics.checkNotNull(str3);
                                    str4 = settingsFragment.getString(R.string.credit_card_info, new Object[]{"xxx-" + str.substring(str.length() - 4), Integer.valueOf(Integer.parseInt(str2)), Integer.valueOf(Integer.parseInt(str3))});
                                    break;
                            }
                        }
                        value2.setText(str4);
                    }
                }
                if (settingsBlockView != null) {
                    // The listener is reattached on every update so the click carries the current
                    // card-present flag and billing data.
                    settingsBlockView.setOnClickListener(new EditCreditCardClick(settingsFragment, z, value));
                }
            }
        }
    }
}
