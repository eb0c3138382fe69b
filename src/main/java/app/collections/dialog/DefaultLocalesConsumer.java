/*
 * Rebuilds LanguagePicker's shared set of supported language codes from a response's
 * DefaultLocales array.
 */
package app.collections.dialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;

public final class DefaultLocalesConsumer implements io.reactivex.functions.Consumer<com.google.gson.JsonElement> {
    public static final DefaultLocalesConsumer INSTANCE = new DefaultLocalesConsumer();

    @Override
    public void accept(JsonElement response) {
        // A fresh set replaces the old one on every response, so codes from an earlier response do
        // not linger.
        LanguagePicker.supportedLanguages = new HashSet<>();
        JsonObject jsonObject = response.getAsJsonObject();

        if (jsonObject.has("DefaultLocales")) {
            JsonArray supportedLangs = jsonObject.getAsJsonArray("DefaultLocales");
            for (int i = 0; i < supportedLangs.size(); i++) {
                // Keeps the text before the first hyphen, e.g. "pt-BR" becomes "pt"; "en-US" and
                // "en-GB" collapse to one "en", and a value without a hyphen is kept whole.
                String lang = supportedLangs.get(i).getAsString().split("\\-")[0];
                LanguagePicker.supportedLanguages.add(lang);
            }
        } else {
            // Without the key, English alone is supported.
            LanguagePicker.supportedLanguages.add("en");
        }
    }
}
