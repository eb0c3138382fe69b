/*
 * Close-button handler for the no-internet dialog. It cancels the dialog and finishes the campaign
 * fragment.
 */
package app.gift.campaign;

import android.content.DialogInterface;

public final class NoInternetCloseListener implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public NoInternetCloseListener(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.fragment.finish();
    }
}
