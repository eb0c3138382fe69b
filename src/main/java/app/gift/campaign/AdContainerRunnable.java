/*
 * Deferred task that attaches the fragment's ad presenter to the adContainer view inside the root
 * layout. It passes the loaded campaign and the fragment itself, as the anchor, to that presenter.
 */
package app.gift.campaign;

import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;

public final class AdContainerRunnable implements Runnable {
    public final GiftedIssueCampaignFragment fragment;

    public AdContainerRunnable(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Requires adHelper and campaign to be non-null; CampaignInfoConsumer assigns both before
        // posting this task to the root view.
        this.fragment.adHelper.attach((ViewGroup) this.fragment.rootView.findViewById(R.id.adContainer), this.fragment.campaign, this.fragment);
    }
}
