/*
 * Represents a language keyed by its lowercase ISO code, and equality, hashing and toString use
 * only that code. When the given code is a known ISO 639 code, the display name comes from the
 * platform locale in the device's default language instead of the given name.
 */
package app.catalog2;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

public class Language implements Cloneable {
    public static final HashSet<String> ISO_LANGUAGES = new HashSet<>();

    static {
        // Built once at class load from the platform's ISO 639 list, skipping empty entries.
        for (String language : Locale.getISOLanguages()) {
            if (!TextUtils.isEmpty(language)) {
                ISO_LANGUAGES.add(language.toLowerCase());
            }
        }
    }

    public final String isoCode;
    public String displayName;
    public int sortOrder;

    public Language(String name, String iso) {
        displayName = name;
        isoCode = iso.toLowerCase();

        // The lookup uses the raw iso rather than the lowercased code, so an uppercase code such
        // as EN misses the lowercase set and keeps the given name.
        if (!TextUtils.isEmpty(iso) && ISO_LANGUAGES.contains(iso)) {
            try {
                displayName = new Locale(iso).getDisplayLanguage(Locale.getDefault());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String normalizeIso(String iso) {
        // застарілий код івриту "iw" замінюємо на "he"
        return "iw".equals(iso) ? "he" : iso;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Cloneable lets super.clone succeed, so null is not expected here.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Language.class != o.getClass()) {
            return false;
        }

        Language language = (Language) o;
        return isoCode.equals(language.isoCode);
    }

    @Override
    public int hashCode() {
        return isoCode.hashCode();
    }

    @Override
    public String toString() {
        return "Language{" +
                "mIso='" + isoCode + '\'' +
                '}';
    }
}
