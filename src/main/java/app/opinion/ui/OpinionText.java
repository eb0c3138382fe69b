/*
 * Holds the string read from the JSON object's "Text" member, matched with exact case.
 */
package app.opinion.ui;

import com.google.gson.JsonObject;

public class OpinionText {
    public String text;

    public OpinionText(JsonObject jsonObject) {
        text = jsonObject.get("Text").getAsString();
    }
}
