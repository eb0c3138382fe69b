/*
 * Builds the language catalog from the response's translation object, then asks the picker to show
 * its language list; the catalog is static, so it is shared by every picker.
 */
package app.collections.dialog;

import com.google.gson.JsonElement;

import app.resources.download.LanguageTranslations;

public final class TranslationLoadConsumer implements io.reactivex.functions.Consumer<com.google.gson.JsonElement> {
    public final LanguagePicker owner;

    public TranslationLoadConsumer(LanguagePicker owner) {
        this.owner = owner;
    }

    @Override
    public void accept(JsonElement response) {
        LanguagePicker.languageCatalog = new LanguageTranslations(response.getAsJsonObject().getAsJsonObject("translation"));
        owner.showLanguagePicker();
    }
}
