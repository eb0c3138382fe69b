package app.offline.items;

import android.database.Cursor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One row of the offline_actions table: an action taken while offline, replayed by
 * OfflineActionStore once the connection is back. The subclass is picked by the row's
 * action_type.
 */
public abstract class ArticleItem {
    /**
     * action_id of the stored row; -1 for an action that was not read from the table.
     */
    public long rowId = -1L;
    /**
     * service_id of the stored row; 0 for an action that was not read from the table.
     */
    public long serviceId;
    /**
     * The item the action is on, stored as action_on_item.
     */
    public String itemId;
    /**
     * The action's own values, stored as action_data.
     */
    public JsonObject data;

    protected ArticleItem(String itemId) {
        this.itemId = itemId;
        this.data = new JsonObject();
    }

    /**
     * Reads the row the cursor is on; the cursor must hold every column of offline_actions.
     */
    protected ArticleItem(Cursor cursor) {
        this.serviceId = cursor.getLong(cursor.getColumnIndexOrThrow("service_id"));
        this.rowId = cursor.getLong(cursor.getColumnIndexOrThrow("action_id"));
        this.itemId = cursor.getString(cursor.getColumnIndexOrThrow("action_on_item"));
        this.data = JsonParser.parseString(cursor.getString(cursor.getColumnIndexOrThrow("action_data"))).getAsJsonObject();
    }

    /**
     * The action_type the row is stored under.
     */
    public abstract int getActionType();

    public String getItemId() {
        return itemId;
    }
}
