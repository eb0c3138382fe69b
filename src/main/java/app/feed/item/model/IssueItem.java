package app.feed.item.model;

import java.util.Date;

/**
 * Issue section row; the title and cid fields here hide any fields of the same name in
 * SectionHeaderItem.
 */
public final class IssueItem extends SectionHeaderItem {
    public final String title;
    public final String cid;
    public final Date latestIssueDate;
    public final boolean isLatest;

    public IssueItem(final SectionType type, final String title, final String cid, final Date latestIssueDate, final boolean isLatest) {
        super(type);
        this.title = title;
        this.cid = cid;
        this.latestIssueDate = latestIssueDate;
        this.isLatest = isLatest;
    }

    @Override
    public int getViewType() {
        return 15;
    }
}
