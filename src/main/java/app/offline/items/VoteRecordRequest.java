package app.offline.items;

import android.database.Cursor;

import app.view.util.AppUtils;

/**
 * A vote on a comment (type 1). postId is sent as the issue id of the vote and the item id as the
 * voted post; data holds "vote".
 */
public class VoteRecordRequest extends ArticleItem {
    public final String postId;

    public VoteRecordRequest(String postId, String itemId, int vote) {
        super(itemId);
        this.postId = postId;
        data.addProperty("issue_id", postId);
        data.addProperty("vote", vote);
    }

    public VoteRecordRequest(Cursor cursor) {
        super(cursor);
        this.postId = AppUtils.getStringOrDefault(data, "issue_id", "");
    }

    @Override
    public int getActionType() {
        return 1;
    }
}
