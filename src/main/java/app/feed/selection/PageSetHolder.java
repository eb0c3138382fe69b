/*
 * Final class whose constructor takes an IssuePages but keeps no reference to it.
 */
package app.feed.selection;

import app.comments.IssuePages;

public final class PageSetHolder {

    public PageSetHolder(final IssuePages pageSet) {
    }
}
