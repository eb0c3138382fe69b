/*
 * A SizedList of Opinion items with its own page size.
 */
package app.comments;

import app.opinion.ui.Opinion;

public class OpinionList extends SizedList<Opinion> {
    public OpinionList(int initialCapacity, int pageSize) {
        super(initialCapacity, pageSize);
    }
}
