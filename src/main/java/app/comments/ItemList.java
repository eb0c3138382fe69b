/*
 * A SizedList of OpinionText items with its own page size.
 */
package app.comments;

import app.opinion.ui.OpinionText;

public class ItemList extends SizedList<OpinionText> {
    public ItemList(int initialCapacity, int pageSize) {
        super(initialCapacity, pageSize);
    }
}
