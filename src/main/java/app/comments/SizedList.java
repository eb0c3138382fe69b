/*
 * An ArrayList that also carries a page size; the list itself never reads pageSize.
 */
package app.comments;

import java.util.ArrayList;

public class SizedList<T> extends ArrayList<T> {
    public int pageSize;
    public SizedList(int initialCapacity, int pageSize) {
        super(initialCapacity);
        this.pageSize = pageSize;
    }
}
