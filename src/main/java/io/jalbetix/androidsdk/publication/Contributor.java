/*
 * Immutable model of a publication contributor: a localized name, an identifier, a sort key, role
 * strings and links. Equality, hashing and toString compare all five fields, and Moshi generates
 * its JSON adapter.
 */
package io.jalbetix.androidsdk.publication;

import com.squareup.moshi.JsonClass;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import sdk.model.shared.text.LocalizedString;

/**
 * Contains data about a publication contributor.
 */
@JsonClass(generateAdapter = true)
public final class Contributor {
    public final String identifier;
    public final List<Link> links;
    public final LocalizedString name;
    public final List<String> role;
    public final String sortAs;

    public Contributor(LocalizedString name, String identifier, String sortAs, List<String> role, List<Link> links) {
        this.name = name;
        this.identifier = identifier;
        this.sortAs = sortAs;
        this.role = role;
        this.links = links;
    }


    /**
     * Compares all five fields with null-safe Intrinsics.areEqual, in constructor order.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Contributor) {
                Contributor contributor = (Contributor) other;
                if (Intrinsics.areEqual(this.name, contributor.name) && Intrinsics.areEqual(this.identifier, contributor.identifier) && Intrinsics.areEqual(this.sortAs, contributor.sortAs) && Intrinsics.areEqual(this.role, contributor.role) && Intrinsics.areEqual(this.links, contributor.links)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }


    /**
     * Folds the five field hashes in constructor order, multiplying by 31 between them and
     * counting null as 0. Int arithmetic wraps on overflow. For example, with only identifier set
     * to hash h, the steps give 31h, 961h, 29791h, and the result is 29791h.
     */
    @Override
    public int hashCode() {
        LocalizedString name = this.name;
        int i = 0;
        int nameHash = (name != null ? name.hashCode() : 0) * 31;
        String identifier = this.identifier;
        int identifierHash = (nameHash + (identifier != null ? identifier.hashCode() : 0)) * 31;
        String sortAs = this.sortAs;
        int sortAsHash = (identifierHash + (sortAs != null ? sortAs.hashCode() : 0)) * 31;
        List<String> role = this.role;
        int roleHash = (sortAsHash + (role != null ? role.hashCode() : 0)) * 31;
        List<Link> links = this.links;
        if (links != null) {
            i = links.hashCode();
        }
        return roleHash + i;
    }


    /**
     * Lists the fields in constructor order.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Contributor(name=");
        builder.append(this.name);
        builder.append(", identifier=");
        builder.append(this.identifier);
        builder.append(", sortAs=");
        builder.append(this.sortAs);
        builder.append(", role=");
        builder.append(this.role);
        builder.append(", links=");
        builder.append(this.links);
        builder.append(")");
        return builder.toString();
    }
}
