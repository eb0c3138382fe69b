/*
 * Holds the name of a contributor, referenced from BookContributor.entity.
 */
package app.books;

public final class ContributorEntity {

    public String name;

    public final int hashCode() {
        throw null;
    }
}
