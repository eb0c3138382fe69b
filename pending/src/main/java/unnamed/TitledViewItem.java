package unnamed;

import app.feed.item.model.SectionItem2;

/**
 * A section item with a title and description, both required non-null.
 */
public final class TitledViewItem extends SectionItem2 {
    public final String description;
    public final String title;

    public TitledViewItem(SectionItem2.SectionType sectionType, String str, String str2) {
        super(sectionType);
        c1.v.c.k.e(sectionType, "type");
        c1.v.c.k.e(str, "title");
        c1.v.c.k.e(str2, "description");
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
