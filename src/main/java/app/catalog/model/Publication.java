/*
 * Catalog entry for one publication, read through the IssueInfo getters for cid, issue date, title
 * and free flag. Equality and hashing use only cid, so entries that share a cid but differ in id,
 * title or date count as one in sets and maps.
 */
package app.catalog.model;

import app.dialog.IssueInfo;


import java.util.Date;
import java.util.Objects;

public final class Publication implements IssueInfo {
    public final String cid;
    public final boolean free;
    public final Date issueDate;
    public final Integer id;
    public final String title;
    public final String slug;

    public final boolean equals(Object obj) {
        // This dereferences cid without a guard, which is sound because the constructor requires
        // it. No other field takes part in the comparison.
        if (obj == null || !(obj instanceof Publication) || !this.cid.equals(((Publication) obj).cid)) {
            return false;
        }
        return true;
    }

    @Override
    public String getCid() {
        return this.cid;
    }

    @Override
    public Date getIssueDate() {
        return this.issueDate;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    /**
     * Hashes cid alone to stay consistent with equals.
     */
    public final int hashCode() {
        return this.cid.hashCode();
    }

    @Override
    public boolean isFree() {
        return this.free;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("Publication(id=");
        builder.append(this.id);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", cid=");
        builder.append(this.cid);
        builder.append(", slug=");
        builder.append(this.slug);
        builder.append(", issueDate=");
        builder.append(this.issueDate);
        builder.append(", isFree=");
        return builder.append(this.free).append(")").toString();
    }

    /**
     * id, slug and issueDate may be null, while title and cid are required.
     */
    public Publication(Integer id, String title, String cid, String slug, Date issueDate, boolean free) {
        Objects.requireNonNull(title, "title");
        Objects.requireNonNull(cid, "cid");
        this.id = id;
        this.title = title;
        this.cid = cid;
        this.slug = slug;
        this.issueDate = issueDate;
        this.free = free;
    }
}
