/*
 * When the gift card's progress dialog is cancelled, drops the holder's reference to it by setting
 * progressDialog to null.
 */
package app.channel.holder;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final GiftCardViewHolder holder;

    public DialogCancelListener(GiftCardViewHolder homeFeed) {
        this.holder = homeFeed;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.holder.progressDialog = null;
    }
}
