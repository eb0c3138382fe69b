/*
 * Orders r4 items by the c value of f(), highest first, and breaks ties by ascending id; a single
 * shared instance is used because the comparator holds no state.
 */
package app.callbacks;

import app.core.r4;

import java.util.Comparator;

public final class PriorityIdComparator
    implements Comparator {
    public static final PriorityIdComparator INSTANCE;

    static {
        INSTANCE = new PriorityIdComparator();
    }

    @Override
    public final int compare(Object first, Object second) {
        int result;
        r4 left = (r4)first;
        r4 right = (r4)second;
        int leftPriority = left.f().c;
        int rightPriority = right.f().c;
        // The signs are reversed so higher values sort first: c values of 5 and 2 give -1, which
        // places the 5 item ahead.
        if(leftPriority > rightPriority) {
            return -1;
        }
        if(leftPriority < rightPriority) {
            return 1;
        }
        result = left.getId().compareTo(right.getId());
        return result;
    }
}
