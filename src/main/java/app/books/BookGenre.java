/*
 * Describes a genre by its numeric id, slug and display name. equals requires all three to match
 * under Objects.equals, where null equals null. hashCode folds id, slug and name with the
 * multiply-by-31 scheme, so it agrees with equals. toString prints the three fields in order.
 */
package app.books;

import java.util.Objects;

public final class BookGenre {

    public final Integer id = null;
    public final String slug = null;
    public final String name = null;

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BookGenre) {
                BookGenre that = (BookGenre) other;
                if (Objects.equals(this.id, that.id) && Objects.equals(this.slug, that.slug) && Objects.equals(this.name, that.name)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Computes (idHash * 31 + slugHash) * 31 + nameHash, with 0 for each null. For example, id 1
     * with a null slug and name gives (1 * 31 + 0) * 31 + 0 = 961.
     */
    public final int hashCode() {
        Integer id = this.id;
        int nameHash = 0;
        int result = (id != null ? id.hashCode() : 0) * 31;
        String slug = this.slug;
        result = (result + (slug != null ? slug.hashCode() : 0)) * 31;
        String name = this.name;
        if (name != null) {
            nameHash = name.hashCode();
        }
        return result + nameHash;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("BookGenre(id=");
        sb.append(this.id);
        sb.append(", slug=");
        sb.append(this.slug);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(")");
        return sb.toString();
    }
}
