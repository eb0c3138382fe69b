package app.offline.items;

import android.database.Cursor;

/**
 * A comment deleted while offline (type 3): the item id is the comment's post id, and data holds
 * the "issue_id" and "article_id" the delete call needs.
 */
public class ReplyRequest extends ArticleItem {

    public ReplyRequest(String issueId, String articleId, String postId) {
        super(postId);
        data.addProperty("issue_id", issueId);
        data.addProperty("article_id", articleId);
    }

    public ReplyRequest(Cursor cursor) {
        super(cursor);
    }

    @Override
    public int getActionType() {
        return 3;
    }
}
