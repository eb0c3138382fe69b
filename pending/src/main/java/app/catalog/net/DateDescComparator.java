/*
 * Orders two objects by comparing the second argument's e() value to the first's, which reverses
 * the natural order of those values; the single INSTANCE serves every caller.
 */
package app.catalog.net;

import java.util.Comparator;

public final class DateDescComparator implements Comparator {
    public static final DateDescComparator INSTANCE = new DateDescComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        z1.d.n.y yVar = (z1.d.n.y) obj;
        z1.d.n.y yVar2 = (z1.d.n.y) obj2;
        // Reading this static field makes sure HostResolver is initialized
        byte[] data = HostResolver.data;
        return yVar2.e().compareTo(yVar.e());
    }
}
