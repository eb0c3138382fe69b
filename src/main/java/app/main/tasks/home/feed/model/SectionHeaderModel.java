/*
 * Section header item fixed to the RSS section type and shown as view type 18; checked decides in
 * SectionHeaderViewHolder whether the menu icon appears.
 */
package app.main.tasks.home.feed.model;

import app.feed.item.model.SectionHeaderItem;

public final class SectionHeaderModel extends SectionHeaderItem {
    public boolean checked;

    @Override // app.feed.item.model.SectionHeaderItem
    public int getViewType() {
        return 18;
    }

    public SectionHeaderModel(boolean checked) {
        super(SectionHeaderItem.SectionType.RSS);
        this.checked = checked;
    }
}
