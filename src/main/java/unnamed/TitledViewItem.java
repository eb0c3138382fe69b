package unnamed;

import app.feed.item.model.SectionHeaderItem;
import java.util.Objects;

/**
 * A section item with a title and description, both required non-null.
 */
public final class TitledViewItem extends SectionHeaderItem {
    public final String description;
    public final String title;

    public TitledViewItem(SectionHeaderItem.SectionType sectionType, String str, String str2) {
        super(sectionType);
        Objects.requireNonNull(sectionType, "type");
        Objects.requireNonNull(str, "title");
        Objects.requireNonNull(str2, "description");
        this.title = str;
        this.description = str2;
    }

    @Override
    public int getViewType() {
        // View type 24 must differ from other SectionHeaderItem types so the adapter picks the matching
        // layout.
        return 24;
    }
}
