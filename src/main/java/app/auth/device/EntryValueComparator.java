/*
 * Orders map entries by their String values, ignoring case, so "alpha" sorts before "Beta". A
 * non-String value makes the cast throw.
 */
package app.auth.device;

import java.util.Comparator;
import java.util.Map;

public final class EntryValueComparator implements Comparator {
    public static final EntryValueComparator INSTANCE = new EntryValueComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((String) ((Map.Entry) obj).getValue()).compareToIgnoreCase((String) ((Map.Entry) obj2).getValue());
    }
}
