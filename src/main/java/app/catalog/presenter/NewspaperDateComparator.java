/*
 * Orders library items newest first by comparing the second item's issue date to the first's. With
 * an earlier t and a later t2 the result is positive, so t sorts after t2. compareValues ranks
 * null lowest, so undated items sort last.
 */
package app.catalog.presenter;

import app.issue.download.LibraryItem;

import java.util.Comparator;
import java.util.Objects;
import kotlin.comparisons.ComparisonsKt;

public final class NewspaperDateComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        LibraryItem libraryItem = (LibraryItem) t2;
        Objects.requireNonNull(libraryItem, "newspaper");
        java.util.Date l = libraryItem.getIssueDate();
        LibraryItem libraryItem2 = (LibraryItem) t;
        Objects.requireNonNull(libraryItem2, "newspaper");
        return ComparisonsKt.compareValues(l, libraryItem2.getIssueDate());
    }
}
