package app.offline.items;

import android.database.Cursor;

import app.view.util.AppUtils;

/**
 * An abuse report on a comment (type 2). postId is sent as the article id and the item id as the
 * reported post; data holds the reason as "report".
 */
public class VoteRequest extends ArticleItem {
    public final String postId;

    public VoteRequest(String postId, String itemId, int report) {
        super(itemId);
        this.postId = postId;
        data.addProperty("article_id", postId);
        data.addProperty("report", report);
    }

    public VoteRequest(Cursor cursor) {
        super(cursor);
        this.postId = AppUtils.getStringOrDefault(data, "article_id", "");
    }

    @Override
    public int getActionType() {
        return 2;
    }
}
