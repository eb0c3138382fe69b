/*
 * Handles the two clicks on a card's comment preview, chosen by type: 0 opens the article caption
 * at the previewed post, 1 opens article details or dismisses the dialog. The holder, callbacks
 * and comment are stored untyped and cast in onClick, so each must match what its type expects.
 */
package app.channel.holder;

import android.view.View;

import app.article.share.ArticleShare;
import app.comments.Comment;
import app.feed.item.model.ArticleFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;

public final class CardClickListener implements View.OnClickListener {
    public final int type;
    public final Object holder;
    public final Object callbacks;
    public final Object comment;

    @Override
    public final void onClick(View view) {
        switch(type) {
            // Type 0 comes from tapping the preview itself. When the holder has no bound item, a
            // null article is passed, and the post id is null when no comment was given.
            case 0: {
                IssueListCallbacks listener = (IssueListCallbacks) callbacks;
                ArticleFeedItem item = ((FeedArticleCardViewHolder) holder).boundItem;
                Article article = item != null ? item.article : null;
                Comment preview = (Comment) this.comment;
                listener.showArticleCaption(article, preview != null ? preview.postId : null);
                return;
            }
            case 1: {
                // Type 1 comes from the write-comment view. The share check runs against the
                // service stored on the holder at click time, not at bind time.
                if (!ArticleShare.canShare(((FeedArticleCardViewHolder) holder).service)) {
                    ((IssueListCallbacks) callbacks).dismissDialog();
                } else {
                    IssueListCallbacks listener = (IssueListCallbacks) callbacks;
                    ArticleFeedItem item = ((FeedArticleCardViewHolder) holder).boundItem;
                    Article article = item != null ? item.article : null;
                    listener.showArticleDetails(article, (Comment) this.comment);
                }

                return;
            }
            default: throw null;
        }
    }

    public CardClickListener(int type, Object holder, Object callbacks, Object comment) {
        this.type = type;
        this.holder = holder;
        this.callbacks = callbacks;
        this.comment = comment;

    }
}
