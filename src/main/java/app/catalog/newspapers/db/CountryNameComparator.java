/*
 * Sorts Country objects by name with the given Collator, except that the entry with code "_i" is
 * placed ahead of the rest.
 */
package app.catalog.newspapers.db;

import app.catalog2.Country;

import java.text.Collator;
import java.util.Comparator;

public class CountryNameComparator implements Comparator {
    public final Collator collator;

    public CountryNameComparator(NewspaperQuery newspaperQuery, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object first, Object second) {
        Collator collator = this.collator;
        Country country = (Country) first;
        Country country2 = (Country) second;
        // The "_i" country always sorts first
        if ("_i".equals(country.code)) {
            return -1;
        }
        if ("_i".equals(country2.code)) {
            return 1;
        }
        // Names are compared only when neither code is "_i"; the codes themselves play no part in
        // that ordering.
        return collator.compare(country.name, country2.name);
    }
}
