package app.catalog2;

import c1.v.c.k;

import java.util.List;

/**
 * Holds a section's title, display order and member cids; the service id and id are checked but
 * not stored.
 */
public final class Section2 {
    public final String title;

    public final int order;

    public final List<String> newspaperCids;

    public Section2(long serviceId,
                    String id,
                    String title,
                    int order,
                    List<String> newspaperCids) {
        // Rejects null id, title or cid list at construction.
        k.e(id, "id");
        k.e(title, "title");
        k.e(newspaperCids, "newspaperCids");
        this.title = title;
        this.order = order;
        this.newspaperCids = newspaperCids;
    }
}
