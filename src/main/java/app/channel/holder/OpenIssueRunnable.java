/*
 * Marks a gift card's gift as claimed and subscribes to the library entry found through the gift's
 * issueInfo.title, so GiftMessageConsumer can show the congratulation text. It then switches the
 * card to its claimed look by hiding the unclaimed share button and relabelling the open button.
 * Finally it closes the progress dialog and tells the callbacks to update the newspaper. The
 * subscription goes into the holder's disposables, and its errors go to RxJava's default error
 * consumer.
 */
package app.channel.holder;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.di.AppContainer;
import app.feed.listeners.IssueListCallbacks;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;

public final class OpenIssueRunnable implements Action {
    public final GiftCardViewHolder holder;

    public OpenIssueRunnable(GiftCardViewHolder homeFeed) {
        this.holder = homeFeed;
    }

    @Override
    public final void run() {
        GiftCardViewHolder homeFeed = this.holder;
        homeFeed.gift.claimed = true;
        homeFeed.disposables.add(AppContainer.getInstance().getLibraryRepository().observeByCid(homeFeed.gift.issueInfo.title).observeOn(AndroidSchedulers.mainThread()).subscribe(new GiftMessageConsumer(homeFeed), Functions.ERROR_CONSUMER));
        homeFeed.shareButtonNotClaimed.setVisibility(View.GONE);
        homeFeed.openButton.setText(R.string.menu_issue_open);
        homeFeed.dismissProgressDialog();
        IssueListCallbacks issueListCallbacks = homeFeed.callback;
        if (issueListCallbacks != null) {
            NewspaperInfo newspaperInfo2 = homeFeed.gift.issueInfo;
            if (newspaperInfo2 != null) {
                issueListCallbacks.updateNewspaper(newspaperInfo2, true);
            }
        }
    }
}
