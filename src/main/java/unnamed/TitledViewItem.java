package unnamed;

import app.feed.item.model.SectionItem2;
import java.util.Objects;

/**
 * A section item with a title and description, both required non-null.
 */
public final class TitledViewItem extends SectionItem2 {
    public final String description;
    public final String title;

    public TitledViewItem(SectionItem2.SectionType sectionType, String str, String str2) {
        super(sectionType);
        Objects.requireNonNull(sectionType, "type");
        Objects.requireNonNull(str, "title");
        Objects.requireNonNull(str2, "description");
        this.title = str;
        this.description = str2;
    }

    @Override
    public int getViewType() {
        // View type 24 must differ from other SectionItem2 types so the adapter picks the matching
        // layout.
        return 24;
    }
}
