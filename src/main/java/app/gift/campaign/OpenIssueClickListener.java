/*
 * Click handler for the open button that delegates to the fragment's openIssue. A claim already in
 * flight makes the tap do nothing.
 */
package app.gift.campaign;

import android.view.View;

public final class OpenIssueClickListener implements View.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public OpenIssueClickListener(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.openIssue();
    }
}
