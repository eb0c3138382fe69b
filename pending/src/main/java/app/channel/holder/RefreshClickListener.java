package app.channel.holder;

import android.view.View;

/**
 * Retries loading the direct link on tap.
 */
public final class RefreshClickListener implements View.OnClickListener {
    public final HomeFeed holder;

    public RefreshClickListener(HomeFeed homeFeed) {
        this.holder = homeFeed;
    }

    @Override
    public final void onClick(View view) {
        this.holder.loadDirectLink();
    }
}
