package app.main.tasks.home.feed.model;

import app.feed.item.model.SectionItem2;

/**
 * Header row of RSS section type; view type 18 routes it to SectionHeaderViewHolder, which reads
 * checked.
 */
public final class SectionHeaderModel extends SectionItem2 {
    public boolean checked;

    @Override // app.feed.item.model.SectionItem2
    public int getViewType() {
        return 18;
    }

    public SectionHeaderModel(boolean checked) {
        super(SectionItem2.SectionType.RSS);
        this.checked = checked;
    }
}
