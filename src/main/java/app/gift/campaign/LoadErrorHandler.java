/*
 * Error handler for the issue claim started by openIssue. It re-arms the claim and tells the user
 * the request failed.
 */
package app.gift.campaign;

import android.widget.Toast;

import com.evsanor.elpaisandroid.R;
import io.reactivex.functions.Consumer;

public final class LoadErrorHandler implements Consumer {
    public final GiftedIssueCampaignFragment fragment;

    public LoadErrorHandler(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        // Clearing the flag lets the next tap on the open button retry the claim.
        this.fragment.loading = false;
        Toast.makeText(this.fragment.getActivity(), R.string.error_connection, 0).show();
    }
}
