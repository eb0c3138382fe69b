/*
 * Orders IssueDateInfo entries in descending order of their date field by comparing the second
 * argument's date to the first's, the reverse of the dates' own order.
 */
package app.catalog.net;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Comparator;

public final class IssueDateComparator implements Comparator {
    public static final IssueDateComparator INSTANCE = new IssueDateComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        IssueDateInfo issueDateInfo = (IssueDateInfo) obj;
        return ((IssueDateInfo) obj2).date.compareTo(issueDateInfo.date);
    }
}
