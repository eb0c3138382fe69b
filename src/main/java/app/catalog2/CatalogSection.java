/*
 * Holds one catalogue section's title, its order among sections, and the cids it lists, in the
 * order they are linked; a null id, title or cid list makes construction fail.
 */
package app.catalog2;

import java.util.List;
import java.util.Objects;

public final class CatalogSection {
    public final String title;

    public final int order;

    public final List<String> newspaperCids;

    public CatalogSection(long serviceId,
                    String id,
                    String title,
                    int order,
                    List<String> newspaperCids) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(title, "title");
        Objects.requireNonNull(newspaperCids, "newspaperCids");
        this.title = title;
        this.order = order;
        this.newspaperCids = newspaperCids;
    }
}
