/*
 * Holds one catalog interest parsed from tag JSON. Identity rests on the numeric id alone, so two
 * instances with the same id but different names, descriptions or images compare equal and share a
 * hash code.
 */
package app.catalog.model;

import java.util.Objects;

public final class Interest {
    public final String description;
    public final int id;
    public final String imageId;
    public final String name;

    public final boolean equals(Object obj) {
        return obj != null && (obj instanceof Interest) && id == ((Interest) obj).id;
    }

    public final int hashCode() {
        return this.id;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("Interest(id=");
        builder.append(this.id);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", imageId=");
        return builder.append(this.imageId).append(")").toString();
    }

    public Interest(int id, String name, String description, String imageId) {
        // Only name is checked for null, so description and imageId may be null and then print as
        // null in toString.
        Objects.requireNonNull(name, "name");
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageId = imageId;
    }
}
