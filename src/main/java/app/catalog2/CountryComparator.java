/*
 * Orders countries by name using the supplied Collator, so the collator's locale and strength
 * decide how case and accents compare.
 */
package app.catalog2;

import java.text.Collator;
import java.util.Comparator;

public class CountryComparator implements Comparator {
    public final Collator collator;

    public CountryComparator(Collator collator2) {
        this.collator = collator2;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return this.collator.compare(((Country) obj).name, ((Country) obj2).name);
    }
}
