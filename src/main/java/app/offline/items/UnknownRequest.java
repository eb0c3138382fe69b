package app.offline.items;

import android.database.Cursor;

import com.google.gson.JsonObject;

/**
 * A stored action of type 0, or of a type no other class reads; its values are sent on as they
 * were stored.
 */
public class UnknownRequest extends ArticleItem {
    public final int actionType;

    public UnknownRequest(Cursor cursor) {
        super(cursor);
        this.actionType = cursor.getInt(cursor.getColumnIndexOrThrow("action_type"));
    }

    @Override
    public int getActionType() {
        return actionType;
    }

    public JsonObject getPayload() {
        return data;
    }
}
