/*
 * Edit callback for CollectionsRepository.modifyCachedCollection. It ignores the array and sets
 * name and isPublic on the matched element in place; because that element is part of the array,
 * the rewritten cache file picks up the change.
 */
package app.comments.tasks;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class CollectionPropertiesSetter implements io.reactivex.functions.BiConsumer {
    public final String name;
    public final boolean isPublic;

    @Override
    public final void accept(Object obj, Object obj2) {
        String str = this.name;
        boolean z = this.isPublic;
        JsonArray jsonArray = (JsonArray) obj;
        JsonObject asJsonObject = ((JsonElement) obj2).getAsJsonObject();
        asJsonObject.addProperty("name", str);
        asJsonObject.addProperty("isPublic", Boolean.valueOf(z));
    }

    public CollectionPropertiesSetter(String str, boolean z) {
        this.name = str;
        this.isPublic = z;
    }
}
