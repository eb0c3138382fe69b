/*
 * Settings button handler for the no-internet dialog. It opens the system wireless settings and,
 * unlike the close handlers, leaves the fragment open so the user can return to it.
 */
package app.gift.campaign;

import android.content.DialogInterface;
import android.content.Intent;

public final class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public WifiSettingsClickListener(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Needs a non-null activity; LoadErrorConsumer only builds this dialog while one exists.
        this.fragment.getActivity().startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }
}
