/*
 * Feed card holder that adds nothing to its parent beyond a TYPE constant of 0.
 */
package app.channel.holder;

import android.view.View;

public class PlaceholderViewHolder extends FeedArticleCardViewHolder {
    public static final int TYPE = 0;

    public PlaceholderViewHolder(View view) {
        super(view);
    }
}
