/*
 * Completion action for a successful claim. It asks the catalog helpers to open the campaign's
 * issue, or fetch it first, in the reader activity, and finishes the fragment afterwards.
 */
package app.gift.campaign;

import app.gallery.BaseReaderActivity;
import app.issue.opener.IssueOpener;
import app.nav.Navigator;
import app.article.share.CatalogHelpers;
import io.reactivex.functions.Action;

public final class OpenIssueAction implements Action {
    public final GiftedIssueCampaignFragment fragment;

    public OpenIssueAction(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override // Action
    public final void run() {
        GiftedIssueCampaignFragment fragment = this.fragment;
        // The activity found from the fragment's activity must be a BaseReaderActivity, otherwise
        // the cast throws.
        BaseReaderActivity baseReaderActivity = (BaseReaderActivity) Navigator.findActivity(fragment.getActivity());
        IssueOpener.OpenOptions openOptions = new IssueOpener.OpenOptions(fragment.campaign.issueInfo);
        // Marks the open request as already checked, taken from the claim that just succeeded.
        openOptions.isCheckedOne = true;
        // The fragment is finished only in the callback, after the open or fetch step reports
        // back.
        CatalogHelpers.openOrFetchIssue(baseReaderActivity, openOptions, () -> fragment.finish());
    }
}
