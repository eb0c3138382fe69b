/*
 * Wraps one page of books with its meta object. Both fields are compared with Objects.equals in
 * equals, folded with the multiply-by-31 scheme in hashCode and printed by toString.
 * BookPagedSource reads items from it, and a null items value drives both its failure handling and
 * its empty fallback.
 */
package app.books;

import java.util.List;

import java.util.Objects;

public final class BookPagedResult {

    public final List<Book> items = null;
    public final BookMeta meta = null;

    /**
     * Leaves items and meta at their declared values.
     */
    public BookPagedResult() {
    }

    // The arguments are not stored; both fields stay null
    public BookPagedResult(List<Book> items, BookMeta meta) {
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BookPagedResult) {
                BookPagedResult that = (BookPagedResult) other;
                if (Objects.equals(this.items, that.items) && Objects.equals(this.meta, that.meta)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Computes itemsHash * 31 + metaHash, with 0 for a null part. Two results that both have null
     * items and null meta hash to 0 and are equal.
     */
    public final int hashCode() {
        List<Book> list = this.items;
        int metaHash = 0;
        int result = (list != null ? list.hashCode() : 0) * 31;
        BookMeta bookMeta = this.meta;
        if (bookMeta != null) {
            metaHash = bookMeta.hashCode();
        }
        return result + metaHash;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("BookPagedResult(items=");
        sb.append(this.items);
        sb.append(", meta=");
        sb.append(this.meta);
        sb.append(")");
        return sb.toString();
    }
}
