/*
 * Contact-us button handler for the unexpected-error dialog. It opens the host's contact screen
 * through the fragment's main router, cancels the dialog and finishes the fragment.
 */
package app.gift.campaign;

import android.content.DialogInterface;

import app.di.AppContainer;

public final class ContactUsClickListener implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public ContactUsClickListener(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Navigation runs before finish so the router is still available from the fragment.
        AppContainer.getInstance().getHostConfig().openContactUs(this.fragment.getMainRouter());
        dialogInterface.cancel();
        this.fragment.finish();
    }
}
