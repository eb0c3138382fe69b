/*
 * Maps a JSON array of label entries to Collection objects and keeps only entries of type 2 whose
 * id differs from the current collection id. The current id is the view model's collectionId
 * argument, or "latest-news" when that argument is empty. It serves as an Rx mapping step, and the
 * view model is read only for its arguments.
 */
package app.collections.viewmodel;

import java.util.Objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class LabelCollectionMapper implements Function<JsonElement, List<Collection>> {
    public final CollectionsViewModel viewModel;

    public LabelCollectionMapper(CollectionsViewModel collectionsviewmodel) {
        viewModel = collectionsviewmodel;
    }

    @Override
    public List<Collection> apply(JsonElement obj) {
        JsonElement element = (JsonElement) obj;
        Objects.requireNonNull(element, "jsonElement");
        CollectionsViewModel collectionsviewmodel = viewModel;
        int s;
        // collectionId must be non-null, because length() on null throws.
        if (collectionsviewmodel.getArgs().collectionId.length() > 0) {
            s = 1;
        } else {
            s = 0;
        }
        String s1;
        if (s != 0) {
            s1 = collectionsviewmodel.getArgs().collectionId;
        } else {
            s1 = "latest-news";
        }
        // Gson throws IllegalStateException here if the element is not an array. An entry that is
        // not an object fails the same way at getAsJsonObject.
        JsonArray jsonArray = element.getAsJsonArray();
        ArrayList arraylist = new ArrayList();
        // Keeps the label collections (type 2) except the current one
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement item = jsonArray.get(i);
            String s2 = "jsonLabels[i]";
            Objects.requireNonNull(item, s2);
            JsonObject jsonObject = item.getAsJsonObject();
            Collection collection = new Collection(jsonObject);
            int j;
            if (collection.type == 2) {
                j = 1;
            } else {
                j = 0;
            }
            // Example: with an empty collectionId, a type 2 entry with id latest-news is dropped
            // and a type 2 entry with any other id is kept. Entries of other types are always
            // dropped. Objects.equals also copes with a null id.
            if (j != 0 && !Objects.equals(collection.id, s1)) {
                j = 1;
            } else {
                j = 0;
            }
            if (j != 0) {
                arraylist.add(collection);
            }
        }
        return arraylist;
    }
}
