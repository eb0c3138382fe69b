/*
 * Hotspots button handler for the all-issues-claimed dialog. It opens the host's hotspots screen
 * with no extra argument through the main router, cancels the dialog and finishes the fragment.
 */
package app.gift.campaign;

import android.content.DialogInterface;

import app.di.AppContainer;

public final class HotspotsClickListener implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public HotspotsClickListener(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The second argument is passed as null; navigation happens before finish, while the
        // router is still reachable.
        AppContainer.getInstance().getHostConfig().openHotspots(this.fragment.getMainRouter(), null);
        dialogInterface.cancel();
        this.fragment.finish();
    }
}
