/*
 * Parses one page of a user list response into a paging source, adding each item as a user profile
 * and always returning true.
 */
package app.collections.dialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.social.profile.UserProfile;
import j.a.a.a.p2.paging.PagingSource;

public final class ItemsJsonMapper implements io.reactivex.functions.Function<com.google.gson.JsonElement, java.lang.Boolean> {

    public final PagingSource<UserProfile> state;

    public ItemsJsonMapper(PagingSource<UserProfile> state) {
        this.state = state;
    }

    @Override
    public Boolean apply(JsonElement response) {
        JsonObject jsonObject = response.getAsJsonObject();
        // Total minus OtherCount, e.g. Total 50 and OtherCount 5 give 45; both keys must be
        // present, since get returns null for a missing key.
        state.totalCount = jsonObject.get("Total").getAsInt() - jsonObject.get("OtherCount").getAsInt();
        for (JsonElement item : jsonObject.getAsJsonArray("Items")) {
            // Appended, so items from earlier pages stay in the list.
            state.items.add(new UserProfile(item));
        }
        return true;
    }
}
