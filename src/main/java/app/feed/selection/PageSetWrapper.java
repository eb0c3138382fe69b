/*
 * Final holder keeping a single IssuePages reference as passed.
 */
package app.feed.selection;

import app.comments.IssuePages;

public final class PageSetWrapper {
    public final IssuePages pageSet;

    public PageSetWrapper(final IssuePages pageSet) {
        this.pageSet = pageSet;
    }
}
