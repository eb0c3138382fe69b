/*
 * On click, calls loadDirectLink on the gift card holder given at construction; the clicked view
 * itself is not used.
 */
package app.channel.holder;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final GiftCardViewHolder holder;

    public RefreshClickListener(GiftCardViewHolder homeFeed) {
        this.holder = homeFeed;
    }

    @Override
    public final void onClick(View view) {
        this.holder.loadDirectLink();
    }
}
