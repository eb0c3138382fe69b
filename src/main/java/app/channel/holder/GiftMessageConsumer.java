/*
 * Takes an Optional from the library lookup. When it holds an issue, builds the gift
 * congratulation string with the issue's title, stores it as the gift's offer text and shows it in
 * the card's text view. An empty Optional leaves both unchanged.
 */
package app.channel.holder;

import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

import app.catalog2.Issue;
import app.di.AppContainer;
import app.dialog.Optional;
import io.reactivex.functions.Consumer;

public final class GiftMessageConsumer implements Consumer {
    public final GiftCardViewHolder holder;

    public GiftMessageConsumer(GiftCardViewHolder homeFeed) {
        this.holder = homeFeed;
    }

    @Override
    public final void accept(Object obj) {
        GiftCardViewHolder homeFeed = this.holder;
        Issue issue = (Issue) ((Optional) obj).value;
        if (issue != null) {
            String string = AppContainer.getInstance().appContext.getString(R.string.gift_congratulation, new Object[]{issue.title});
            homeFeed.gift.offerText = string;
            TextView textView = homeFeed.text;
            textView.setText(string);
        }
    }
}
