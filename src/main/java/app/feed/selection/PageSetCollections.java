/*
 * Immutable holder pairing an IssuePages page set with a set of collection ids, both kept as
 * passed.
 */
package app.feed.selection;

import app.comments.IssuePages;

import java.util.Set;

public final class PageSetCollections {
    public final IssuePages pageSet;
    public final Set<String> collectionIds;

    public PageSetCollections(final IssuePages pageSet, final Set<String> collectionIds) {
        this.pageSet = pageSet;
        this.collectionIds = collectionIds;
    }
}
