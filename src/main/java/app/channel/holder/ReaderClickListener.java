/*
 * Handles a click on a gift card holder by first clearing any progress dialog, then branching on
 * whether the campaign is already claimed. An unclaimed campaign is claimed through AppUtils
 * unless the service reports itself unavailable, in which case only the callback's dialog is
 * dismissed. A running claim shows a progress dialog and hands its result to OpenIssueRunnable and
 * its error to ErrorDialogConsumer. A claimed campaign skips the network and passes its issue info
 * straight to the callback.
 */
package app.channel.holder;

import android.view.View;

import app.comments.Campaign;
import app.feed.listeners.IssueListCallbacks;
import app.view.util.AppUtils;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

public final class ReaderClickListener implements View.OnClickListener {
    public final GiftCardViewHolder presenter;

    public ReaderClickListener(GiftCardViewHolder homeFeed) {
        this.presenter = homeFeed;
    }

    @Override
    public final void onClick(View view) {
        GiftCardViewHolder homeFeed = this.presenter;
        homeFeed.dismissProgressDialog();
        Campaign campaign = homeFeed.gift;
        if (!campaign.claimed) {
            // When unavailable, no claim is attempted and no progress dialog is shown.
            if (homeFeed.service.isUnavailable()) {
                if (homeFeed.callback != null) {
                    homeFeed.callback.dismissDialog();
                }
            } else {
                homeFeed.showProgressDialog();
                Campaign current = homeFeed.gift;
                // The claim is added to the presenter's disposables, and its result is observed on
                // the scheduler passed to observeOn before either handler runs.
                homeFeed.disposables.add(AppUtils.claimCampaign(current.campaignId, current.issueInfo.title)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new OpenIssueRunnable(homeFeed), new ErrorDialogConsumer(homeFeed)));
            }
        } else {
            IssueListCallbacks callback = homeFeed.callback;
            if (callback != null) {
                NewspaperInfo issueInfo = campaign.issueInfo;
                // A claimed campaign with no issue info, or a holder with no callback, makes the
                // click do nothing beyond dismissing the dialog.
                if (issueInfo != null) {
                    callback.updateNewspaper(issueInfo, true);
                }
            }
        }
    }
}
