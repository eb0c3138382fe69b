/*
 * Handles a failed gift-card request by closing the holder's progress dialog and then showing an
 * alert in the activity that hosts the card. The alert uses the error-dialog title string and the
 * throwable's message as its text.
 */
package app.channel.holder;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.nav.Navigator;

public final class ErrorDialogConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public final GiftCardViewHolder holder;

    @Override
    public final void accept(Throwable it) {
        this.holder.dismissProgressDialog();
        AppContainer.getInstance().getUserProfile().createAlertDialog(Navigator.findActivity(
                        this.holder.itemView.getContext()), AppContainer.getInstance().appContext.getString(R.string.error_dialog_title), it.getMessage()).show();

    }

    public ErrorDialogConsumer(GiftCardViewHolder holder) {
        this.holder = holder;
    }

}
