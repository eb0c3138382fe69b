/*
 * Wraps one JSON object of user fields and serializes it as a one-element array holding that
 * object.
 */
package app.core;

import com.appboy.models.IPutIntoJson;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPayload implements IPutIntoJson<Object>, Emptyable {
    public final JSONArray userDataArray;
    public final JSONObject userData;

    public UserPayload(JSONObject data) {
        userData = data;
        userDataArray = new JSONArray();
        // JSONArray stores the object reference, so later changes to userData also appear in
        // forJsonPut output.
        userDataArray.put(data);
    }

    // If there are any profile fields to set, return false. Otherwise return true.
    @Override
    public boolean isEmpty() {
        // A null object, {} or {"user_id":"u1"} all count as empty. {"user_id":"u1","email":"x"}
        // does not.
        return userData == null
                || userData.length() == 0
                || (userData.length() == 1 && userData.has("user_id"));
    }

    @Override
    public Object forJsonPut() {
        return userDataArray;
    }
}
