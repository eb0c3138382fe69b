package app.issue.layout;

/**
 * One entry of the table of contents: a run of consecutive pages that share a section name, from
 * firstPage to lastPage, and whether the current page falls inside it.
 */
public final class IssueSection {
    public IssuePage firstPage;
    public IssuePage lastPage;
    public boolean selected;

    public IssueSection(IssuePage firstPage, IssuePage lastPage, boolean selected) {
        this.firstPage = firstPage;
        this.lastPage = lastPage;
        this.selected = selected;
    }

    /**
     * The form with defaults: bit 2 of defaults makes the section end on its first page, bit 4
     * leaves it unselected.
     */
    public IssueSection(IssuePage firstPage, IssuePage lastPage, boolean selected, int defaults) {
        this(firstPage, (defaults & 2) != 0 ? firstPage : lastPage, (defaults & 4) == 0 && selected);
    }
}
