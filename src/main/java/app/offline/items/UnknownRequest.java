package app.offline.items;

import android.database.Cursor;

import com.google.gson.JsonObject;

/**
 * A stored action of type 0, or of a type no other class reads; its values are sent on as they
 * were stored.
 */
public class UnknownRequest extends ArticleItem {
    public final int actionType;

    /**
     * A vote on an article taken while offline (type 0): data holds the "vote".
     */
    public UnknownRequest(String itemId, int vote) {
        super(itemId);
        this.actionType = 0;
        data.addProperty("vote", vote);
    }

    public UnknownRequest(Cursor cursor) {
        super(cursor);
        this.actionType = cursor.getInt(cursor.getColumnIndexOrThrow("action_type"));
    }

    @Override
    public int getActionType() {
        return actionType;
    }

    public int getVote() {
        return data.get("vote").getAsInt();
    }

    public JsonObject getPayload() {
        return data;
    }
}
