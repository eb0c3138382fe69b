/*
 * Parses a translation config into Language objects, sorted by locale-aware name and indexed by
 * code. When "enable" is false, it stores enabled=false in the "translation" preferences.
 * getLanguage builds each language's sorted children from its pair codes on first request and
 * caches them. Pair codes missing from the config get placeholder Language objects.
 * CombinedLanguage merges the children of several languages, so getLanguage must already have run
 * for each of them.
 */
package app.resources.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LanguageTranslations {

  public final LinkedList<Language> languages = new LinkedList<>();
  public final Map<String, Language> languagesByCode = new HashMap<>();
  public final SharedPreferences preferences;

  public LanguageTranslations(JsonObject json) {
    preferences = AppContainer.getInstance()
        .appContext
        .getSharedPreferences("translation", Context.MODE_PRIVATE);
    // Any exception here, such as a missing key or a wrong JSON type, is swallowed. Languages
    // added before the failure stay in the list and map, but they stay unsorted when the failure
    // comes before sortByName.
    try {
      if (!json.getAsJsonPrimitive("enable").getAsBoolean()) {
        preferences.edit().putBoolean("enabled", false).apply();
      }
      JsonObject languages = json.getAsJsonObject("languages");
      for (Map.Entry<String, JsonElement> entry : languages.entrySet()) {
        JsonObject languageElement = entry.getValue().getAsJsonObject();
        JsonArray pairs = languageElement.getAsJsonArray("pairs");
        String[] pa = new String[pairs.size()];
        for (int i = 0; i < pairs.size(); i++) {
          pa[i] = pairs.get(i).getAsString();
        }

        Language lang = new Language(entry.getKey(),
            languageElement.get("name").getAsString(),
            pa);
        this.languages.add(lang);
        languagesByCode.put(lang.code, lang);
      }
      sortByName(this.languages);
    } catch (Exception ignored) {
    }
  }

  public static void sortByName(List<Language> list) {
    final Collator collator = Collator.getInstance();
    // SECONDARY strength ignores case differences but still tells accented letters apart from
    // plain ones.
    collator.setStrength(Collator.SECONDARY);
    Collections.sort(list, new Comparator<Language>() {
      @Override
      public int compare(Language l1, Language l2) {
        return collator.compare(l1.name, l2.name);
      }
    });
  }


  public Language getLanguage(String code) {
    Language lang = languagesByCode.get(code);
    // A null children list means it was never built, so the build runs once per language and later
    // calls reuse the list.
    if (lang != null && lang.children == null) {
      lang.children = new LinkedList<>();
      for (String childCode : lang.pairs) {
        Language child = languagesByCode.get(childCode);
        if (child == null) {
          // The code "zt" takes its name from an app string resource; other unknown codes use the
          // Locale display name in the default locale.
          String childName = "zt".equals(childCode) ?
              AppContainer.getInstance().appContext.getString(R.string.languages_zt)
              : new Locale(childCode).getDisplayName();
          child = new Language(childCode, childName, null);
        }
        lang.children.add(child);
      }
      sortByName(lang.children);
    }
    return lang;
  }

  public static class Language {
    public String code;
    public String name;
    public String[] pairs;
    public List<Language> children;

    public Language() {
    }

    public Language(String code, String name, String[] pairs) {
      this.code = code;
      this.name = name;
      this.pairs = pairs;
    }

    @Override
    public boolean equals(Object o) {
      // Equality looks only at code, which is what lets removeAll in CombinedLanguage drop
      // languages already merged.
      return o instanceof Language && ((Language) o).code.equals(code);
    }
  }

  public static class CombinedLanguage extends Language {

    /**
     * The set must be non-empty, or next() throws, and every member needs non-null children. The
     * first member is removed from the caller's set. Example: A has children [x, y] and B has [y,
     * z], so the result is [x, y, z], sorted by name.
     */
    public CombinedLanguage(Set<Language> sa) {
      Language first = sa.iterator().next();
      children = new LinkedList<>(first.children);
      sa.remove(first);

      for (Language lang : sa) {
        List<Language> clone = new ArrayList<>(lang.children);
        clone.removeAll(children);
        children.addAll(clone);
      }
      sortByName(children);
    }
  }
}
