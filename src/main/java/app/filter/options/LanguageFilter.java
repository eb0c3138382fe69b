/*
 * Filter item holding a newspaper filter, the selectable languages and an anchor view.
 */
package app.filter.options;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog2.Language;

import java.util.List;
import java.util.Objects;

public final class LanguageFilter extends FilterItem {
    public final View anchor;
    public final List<Language> languages;
    public final NewspaperFilter filter;

    public LanguageFilter(NewspaperFilter filter2, List<? extends Language> list, View view) {
        Objects.requireNonNull(filter2, "filter");
        Objects.requireNonNull(list, "languages");
        Objects.requireNonNull(view, "anchor");
        this.filter = filter2;
        // The unchecked cast only changes the static type; the caller's list itself is stored.
        this.languages = (List<Language>) list;
        this.anchor = view;
    }
}
