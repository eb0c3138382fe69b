package app.channel.holder;

import android.view.View;

/**
 * Card holder that adds nothing to FeedArticleCardViewHolder.
 */
public class ArticleViewHolderBase extends FeedArticleCardViewHolder {
    public static final int DEFAULT_VALUE = 0;

    public ArticleViewHolderBase(View itemView) {
        super(itemView);
    }
}
