/*
 * Orders NewspaperQuery.TypeBinding entries by the localized name of their type, compared with the
 * injected Collator so sorting follows locale rules.
 */
package app.catalog.newspapers.db;

import java.text.Collator;
import java.util.Comparator;

public class LocalizedNameComparator implements Comparator {
    public final Collator collator;

    public LocalizedNameComparator(NewspaperQuery newspaperQuery, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object first, Object second) {
        Collator collator = this.collator;
        NewspaperQuery.TypeBinding typeBinding = (NewspaperQuery.TypeBinding) first;
        NewspaperQuery.TypeBinding typeBinding2 = (NewspaperQuery.TypeBinding) second;
        // getLocalizedName is called afresh on both sides of every comparison.
        return collator.compare(typeBinding.type.getLocalizedName(), typeBinding2.type.getLocalizedName());
    }
}
