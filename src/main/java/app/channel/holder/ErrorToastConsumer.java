/*
 * Handles a failed gift-card request by closing the holder's progress dialog and then showing the
 * throwable's localized message as a long toast in the activity that hosts the card.
 */
package app.channel.holder;

import android.widget.Toast;

import app.nav.Navigator;

public final class ErrorToastConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public final GiftCardViewHolder holder;


    @Override
    public final void accept(Throwable it) {
        this.holder.dismissProgressDialog();
        Toast.makeText(Navigator.findActivity(this.holder.itemView.getContext()), it.getLocalizedMessage(),
                Toast.LENGTH_LONG).show();
    }

    public ErrorToastConsumer(GiftCardViewHolder holder) {
        this.holder = holder;
    }

}
