/*
 * Handles a pick in the language list dialog: dismisses the dialog, logs the switch from the
 * current language to the picked one, saves the pick as the last used translation language when it
 * differs from the picker's initial one, and notifies the picker's listener.
 */
package app.collections.dialog;

import android.content.DialogInterface;

import app.di.AppContainer;
import app.resources.download.LanguageTranslations;
import app.util.ServiceLocatorHelper;

import java.util.List;

public final class LanguageSelectListener implements DialogInterface.OnClickListener {
    public final LanguagePicker owner;
    /**
     * Raw list indexed by the clicked position; entries must be Language objects in the order
     * shown, or the cast fails.
     */
    public final List languages;
    public final LanguageTranslations.Language currentLanguage;

    public LanguageSelectListener(LanguagePicker owner, List languages, LanguageTranslations.Language currentLanguage) {
        this.owner = owner;
        this.languages = languages;
        this.currentLanguage = currentLanguage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed before any other step, so the dialog closes even if a later step throws.
        dialog.dismiss();
        LanguageTranslations.Language selectedLanguage = (LanguageTranslations.Language) languages.get(which);
        AppContainer.getInstance().preferencesStore.logEventWithLabel(currentLanguage.code, selectedLanguage.code);
        String selectedLanguageCode = selectedLanguage.code;
        LanguageTranslations.Language initialLanguage = owner.initialLanguage;
        // With no initial language the empty string is compared, so any non-empty pick gets saved.
        String initialLanguageCode = initialLanguage != null ? initialLanguage.code : "";
        // Case-insensitive, e.g. "EN" against "en" counts as the same and nothing is written.
        if (!selectedLanguageCode.equalsIgnoreCase(initialLanguageCode)) {
            AppContainer.getInstance().getSettings().mainPrefs.edit().putString("last_used_translation_lang", selectedLanguageCode).apply();
        }
        LanguagePicker.LanguageListener listener = owner.listener;
        // The listener may be null, in which case the pick is only logged and saved.
        if (listener != null) listener.onLanguageSelected(selectedLanguage);
    }

}
