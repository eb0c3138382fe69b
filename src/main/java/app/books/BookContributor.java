/*
 * Describes one contributor as a role detail paired with an entity. equals compares both fields
 * with Objects.equals, and hashCode combines them as role hash times 31 plus entity hash, with
 * nulls counting as 0. Equal contributors therefore hash alike, which keeps them usable in Book's
 * list comparisons.
 */
package app.books;

import java.util.Objects;

public final class BookContributor {

    public final BookDetail role = null;
    public final ContributorEntity entity = null;

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BookContributor) {
                BookContributor that = (BookContributor) other;
                if (Objects.equals(this.role, that.role) && Objects.equals(this.entity, that.entity)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Example: with role null and entity null the result is 0 * 31 + 0, which is 0. Swapping the
     * two fields would change the value for non-null pairs.
     */
    public final int hashCode() {
        BookDetail bookDetail = this.role;
        int entityHash = 0;
        int result = (bookDetail != null ? bookDetail.hashCode() : 0) * 31;
        ContributorEntity contributorEntity = this.entity;
        if (contributorEntity != null) {
            entityHash = contributorEntity.hashCode();
        }
        return result + entityHash;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("BookContributor(role=");
        sb.append(this.role);
        sb.append(", entity=");
        sb.append(this.entity);
        sb.append(")");
        return sb.toString();
    }
}
