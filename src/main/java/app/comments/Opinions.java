/*
 * Parses a response holding the user's own opinions and other opinions into two lists of Opinion
 * objects.
 */
package app.comments;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.opinion.ui.Opinion;

public class Opinions {
    public List<Opinion> myOpinions;
    public List<Opinion> opinions;

    public Opinions(JsonObject jsonObject) {
        // Both arrays are required: a missing key makes get return null, and the call then throws.
        myOpinions = parseOpinions(jsonObject.get("MyOpinions").getAsJsonArray());
        opinions = parseOpinions(jsonObject.get("Opinions").getAsJsonArray());
    }

    public boolean hasMyOpinions() {
        return myOpinions.size() > 0;
    }

    public final List<Opinion> parseOpinions(JsonArray jsonArray) {
        ArrayList<Opinion> list = new ArrayList<>(jsonArray.size());
        for (int i = 0; i < jsonArray.size(); i++) {
            // Each element must be a JSON object, or getAsJsonObject throws.
            list.add(new Opinion(jsonArray.get(i).getAsJsonObject()));
        }
        return list;
    }
}
