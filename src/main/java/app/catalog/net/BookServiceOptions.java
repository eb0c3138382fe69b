/*
 * A value object holding one integer limit. Equality, hashing and the string form all derive from
 * that limit alone.
 */
package app.catalog.net;


public final class BookServiceOptions {
    public final int limit;

    public BookServiceOptions(int i) {
        this.limit = i;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof BookServiceOptions) && this.limit == ((BookServiceOptions) obj).limit;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // The limit itself is the hash, so equal options hash equally; for example, limit 20
        // hashes to 20.
        return this.limit;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("BookServiceOptions(limit=");
        builder.append(this.limit);
        builder.append(")");
        return builder.toString();
    }
}
