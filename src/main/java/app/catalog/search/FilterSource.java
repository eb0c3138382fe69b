/*
 * Declares a source of filter options as LiveData, layered on the LiveStateProvider state, and
 * defines FilterData, the value it publishes. FilterData holds category, country and language
 * lists, region info and top-level publication keys. It compares by value over all five fields, so
 * observers can tell a changed set of options from an equal one.
 */
package app.catalog.search;

import java.util.Objects;
import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import app.catalog2.Category;
import app.catalog2.Country;
import app.catalog2.Language;
import localstore.ui.PublicationKey;

import java.util.List;

public interface FilterSource extends LiveStateProvider {

    LiveData<FilterData> getFilterData();

    public static final class FilterData {
        public final List<Category> categories;
        public final List<Country> countries;
        public final List<Language> languages;
        public final RegionsInfo regions;
        public final List<PublicationKey> topLevelFilters;

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FilterData)) {
                return false;
            }
            FilterData filterData = (FilterData) obj;
            // Fields are compared one by one through Objects.equals, so two null regions or two
            // null top-level filter lists count as equal. List.equals compares elements in order.
            return Objects.equals(this.categories, filterData.categories) && Objects.equals(this.countries, filterData.countries) && Objects.equals(this.languages, filterData.languages) && Objects.equals(this.regions, filterData.regions) && Objects.equals(this.topLevelFilters, filterData.topLevelFilters);
        }

        public int hashCode() {
            List<Category> list = this.categories;
            int i = 0;
            // Combines the same five fields as equals, in the same order, multiplying by 31 at
            // each step and using 0 for a null field. With three empty lists (hash 1 each) and
            // null regions and filters the steps are 31, 992, 30783 and 954273, and adding 0 gives
            // 954273.
            int hashCode = (list != null ? list.hashCode() : 0) * 31;
            List<Country> list2 = this.countries;
            int hashCode2 = (hashCode + (list2 != null ? list2.hashCode() : 0)) * 31;
            List<Language> list3 = this.languages;
            int hashCode3 = (hashCode2 + (list3 != null ? list3.hashCode() : 0)) * 31;
            RegionsInfo regionsInfo = this.regions;
            int hashCode4 = (hashCode3 + (regionsInfo != null ? regionsInfo.hashCode() : 0)) * 31;
            List<PublicationKey> list4 = this.topLevelFilters;
            if (list4 != null) {
                i = list4.hashCode();
            }
            return hashCode4 + i;
        }

        public String toString() {
            StringBuilder a0 = new StringBuilder("FilterData(categories=");
            a0.append(this.categories);
            a0.append(", countries=");
            a0.append(this.countries);
            a0.append(", languages=");
            a0.append(this.languages);
            a0.append(", regions=");
            a0.append(this.regions);
            a0.append(", topLevelFilters=");
            a0.append(this.topLevelFilters);
            a0.append(")");
            return a0.toString();
        }

        /**
         * The three lists must be non-null, while regions and topLevelFilters may be null. Each
         * list is stored by reference, and the wildcard element types are narrowed with unchecked
         * casts.
         */
        public FilterData(List<Category> list, List<? extends Country> list2, List<? extends Language> list3, RegionsInfo regionsInfo, List<? extends PublicationKey> list4) {
            Objects.requireNonNull(list, "categories");
            Objects.requireNonNull(list2, "countries");
            Objects.requireNonNull(list3, "languages");
            this.categories = list;
            this.countries = (List<Country>) list2;
            this.languages = (List<Language>) list3;
            // Regions is stored as given, so regions take part in equality like the other
            // fields.
            this.regions = regionsInfo;
            this.topLevelFilters = (List<PublicationKey>) list4;
        }
    }
}
