/*
 * Comparator for IssueDateInfo objects that orders them by their date field.
 */
package app.catalog.net;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Comparator;

public final class IssueDateComparator2 implements Comparator {
    public static final IssueDateComparator2 INSTANCE = new IssueDateComparator2();

    // newest date first
    @Override
    public final int compare(Object o, Object o1) {
        IssueDateInfo issueDateInfo = (IssueDateInfo) o;
        // The arguments are swapped in the compareTo call, so a later date in o sorts before an
        // earlier date in o1. A null date throws.
        return ((IssueDateInfo) o1).date.compareTo(issueDateInfo.date);
    }
}
