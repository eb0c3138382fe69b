/*
 * Immutable value object for one search outcome: the newspaper filter used, the matching hub
 * items, and the country, category, language, region and custom-category data that go with them.
 * It compares, hashes and prints by value over all seven fields, so results built from equal
 * inputs are equal.
 */
package app.catalog.search;

import java.util.Objects;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import app.catalog2.Category;
import app.catalog2.Country;
import app.catalog2.Language;

import java.util.List;

public final class SearchResult {
    public final List<Category> categories;
    public final List<Category> customCategories;
    public final NewspaperFilter filter;
    public final List<Country> countries;
    public final List<Language> languages;
    public final List<HubItemView<?>> newspapers;
    public final RegionsInfo regions;

    /**
     * filter, newspapers, countries, categories and languages must be non-null, while regions and
     * customCategories may be null. The lists are stored by reference, and their wildcard element
     * types are narrowed with unchecked casts.
     */
    public SearchResult(NewspaperFilter newspaperFilter, List<? extends HubItemView<?>> list, List<? extends Country> list2, List<Category> list3, List<? extends Language> list4, RegionsInfo regionsInfo, List<Category> list5) {
        Objects.requireNonNull(newspaperFilter, "filter");
        Objects.requireNonNull(list, "newspapers");
        Objects.requireNonNull(list2, "countries");
        Objects.requireNonNull(list3, "categories");
        Objects.requireNonNull(list4, "languages");
        this.filter = newspaperFilter;
        this.newspapers = (List<HubItemView<?>>) (List) list;
        this.countries = (List<Country>) list2;
        this.categories = list3;
        this.languages = (List<Language>) list4;
        this.regions = regionsInfo;
        this.customCategories = list5;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchResult)) {
            return false;
        }
        SearchResult searchResult = (SearchResult) obj;
        // Fields are compared in the same order hashCode uses, and a null regions or
        // customCategories equals another null through Objects.equals.
        return Objects.equals(this.filter, searchResult.filter) && Objects.equals(this.newspapers, searchResult.newspapers) && Objects.equals(this.countries, searchResult.countries) && Objects.equals(this.categories, searchResult.categories) && Objects.equals(this.languages, searchResult.languages) && Objects.equals(this.regions, searchResult.regions) && Objects.equals(this.customCategories, searchResult.customCategories);
    }

    public int hashCode() {
        NewspaperFilter newspaperFilter = this.filter;
        int i = 0;
        // Each step adds a field's hash (0 when null) to the running total and multiplies by 31.
        // With a filter hash of 5, empty lists (hash 1 each) and null regions and custom
        // categories the steps are 155, 4836, 149947, 4648388 and 144100059. The next step,
        // 4467101829, wraps in int to 172134533, and adding 0 gives 172134533.
        int hashCode = (newspaperFilter != null ? newspaperFilter.hashCode() : 0) * 31;
        List<HubItemView<?>> list = this.newspapers;
        int hashCode2 = (hashCode + (list != null ? list.hashCode() : 0)) * 31;
        List<Country> list2 = this.countries;
        int hashCode3 = (hashCode2 + (list2 != null ? list2.hashCode() : 0)) * 31;
        List<Category> list3 = this.categories;
        int hashCode4 = (hashCode3 + (list3 != null ? list3.hashCode() : 0)) * 31;
        List<Language> list4 = this.languages;
        int hashCode5 = (hashCode4 + (list4 != null ? list4.hashCode() : 0)) * 31;
        RegionsInfo regionsInfo = this.regions;
        int hashCode6 = (hashCode5 + (regionsInfo != null ? regionsInfo.hashCode() : 0)) * 31;
        List<Category> list5 = this.customCategories;
        if (list5 != null) {
            i = list5.hashCode();
        }
        return hashCode6 + i;
    }

    public String toString() {
        // The output begins with the label SearchResultVM, not the class name.
        StringBuilder a0 = new StringBuilder("SearchResultVM(filter=");
        a0.append(this.filter);
        a0.append(", newspapers=");
        a0.append(this.newspapers);
        a0.append(", countries=");
        a0.append(this.countries);
        a0.append(", categories=");
        a0.append(this.categories);
        a0.append(", languages=");
        a0.append(this.languages);
        a0.append(", regions=");
        a0.append(this.regions);
        a0.append(", customCategories=");
        a0.append(this.customCategories);
        a0.append(")");
        return a0.toString();
    }

    /**
     * Defaulting constructor: regions and customCategories become null when their mask bit is
     * set, otherwise the passed values are kept.
     */
    public SearchResult(NewspaperFilter newspaperFilter, List list, List list2, List list3, List list4, RegionsInfo regionsInfo, List list5, int i) {
        // Mask 96 (32 | 64) drops both regions and customCategories, and mask 32 drops regions but
        // keeps customCategories. Other bits have no effect.
        this(newspaperFilter, list, list2, list3, list4, (i & 32) != 0 ? null : regionsInfo, (i & 64) != 0 ? null : list5);
        // The mask bits select which of the two nullable arguments are replaced by defaults.
        int i2 = i & 32;
        int i3 = i & 64;
    }
}
