/*
 * Value object for an issue, made of an id, a cid and a date. Equality and hashing use all three
 * fields, so two issues match only when every field matches, which keeps it usable as a set member
 * or map key.
 */
package app.catalog.model;


import java.util.Date;
import java.util.Objects;

public final class Issue {
    public final String cid;
    public final Date date;
    public final int id;

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Issue) {
                Issue issue = (Issue) obj;
                if (this.id == issue.id && Objects.equals(this.cid, issue.cid) && Objects.equals(this.date, issue.date)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash is (id*31 + cid hash)*31 + date hash, so id 2 gives (62 + cid hash)*31 + date
        // hash. The constructor rejects a null cid or date and both fields are final, so the null
        // guards below always take the non-null branch.
        int i = this.id * 31;
        String cid = this.cid;
        int dateHash = 0;
        int afterCid = (i + (cid != null ? cid.hashCode() : 0)) * 31;
        Date date = this.date;
        if (date != null) {
            dateHash = date.hashCode();
        }
        return afterCid + dateHash;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("Issue(id=");
        builder.append(this.id);
        builder.append(", cid=");
        builder.append(this.cid);
        builder.append(", date=");
        builder.append(this.date);
        builder.append(")");
        return builder.toString();
    }

    public Issue(int id, String cid, Date date) {
        Objects.requireNonNull(cid, "cid");
        Objects.requireNonNull(date, "date");
        this.id = id;
        this.cid = cid;
        this.date = date;
    }
}
