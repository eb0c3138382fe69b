/*
 * Orders Category objects by their sortKey field with the injected Collator, so ordering follows
 * the collator's locale rules instead of raw character codes.
 */
package app.catalog.newspapers.db;

import app.catalog2.Category;

import java.text.Collator;
import java.util.Comparator;

public final class CategoryDisplayNameComparator implements Comparator {
    public final Collator collator;

    @Override
    public final int compare(Object first, Object second) {
        Collator collator = this.collator;
        // Both arguments must be Category instances, or the casts throw ClassCastException.
        return collator.compare(((Category) first).sortKey, ((Category) second).sortKey);
    }

    public CategoryDisplayNameComparator(Collator collator) {
        this.collator = collator;
    }
}
