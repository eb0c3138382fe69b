/*
 * Error handler for the campaign load, run on the main thread. It hides the spinner and, if the
 * fragment still has an activity and is attached, shows one of two dialogs. The choice depends on
 * whether the network is available.
 */
package app.gift.campaign;

import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;
import androidx.appcompat.app.AlertDialog;
import io.reactivex.functions.Consumer;

public final class LoadErrorConsumer implements Consumer {
    public final GiftedIssueCampaignFragment fragment;

    public LoadErrorConsumer(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        // The spinner is hidden even when no dialog can be shown.
        this.fragment.progressView.setVisibility(8);
        // Builders need a live activity; a detached fragment gets no dialog.
        if (this.fragment.getActivity() != null && this.fragment.isAttached()) {
            // No network: the user can close the screen or open wireless settings, and
            // ConnectivityLoadListener retries once connectivity returns.
            if (!AppUtils.isNetworkAvailable()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
                builder.setTitle(R.string.error_no_internet_connection);
                builder.setMessage(R.string.error_no_internet_connection_description);
                builder.setPositiveButton(R.string.close, new NoInternetCloseListener(this.fragment));
                builder.setNegativeButton(R.string.main_settings, new WifiSettingsClickListener(this.fragment));
                builder.show();
                return;
            }
            // Network present but the load failed: the user can close the screen or contact
            // support.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
            builder.setTitle(R.string.unexpected_error);
            builder.setMessage(R.string.unexpected_error_description);
            builder.setPositiveButton(R.string.close, new UnexpectedErrorCloseListener(this.fragment));
            builder.setNegativeButton(R.string.contact_us, new ContactUsClickListener(this.fragment));
            builder.show();
        }
    }
}
