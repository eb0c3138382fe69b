package app.channel.holder;

import android.view.View;

/**
 * Card holder that adds nothing to ArticleCardViewHolder2.
 */
public class ArticleViewHolderBase extends ArticleCardViewHolder2 {
    public static final int DEFAULT_VALUE = 0;

    public ArticleViewHolderBase(View itemView) {
        super(itemView);
    }
}
