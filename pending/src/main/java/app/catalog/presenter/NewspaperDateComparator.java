package app.catalog.presenter;

import app.issue.download.LibraryItem;

import java.util.Comparator;

/**
 * Orders items by date with the arguments swapped, so newer dates come first.
 */
public final class NewspaperDateComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        LibraryItem libraryItem = (LibraryItem) t2;
        c1.v.c.k.d(libraryItem, "newspaper");
        Long l = libraryItem.date;
        LibraryItem libraryItem2 = (LibraryItem) t;
        c1.v.c.k.d(libraryItem2, "newspaper");
        return s1.c.g0.a.F(l, libraryItem2.date);
    }
}
