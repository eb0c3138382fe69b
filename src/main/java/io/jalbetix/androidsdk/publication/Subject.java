/*
 * Immutable model of a subject a publication addresses: a localized name, a sort key, a code, a
 * scheme and links. Equality, hashing and toString use all five fields, and Moshi generates the
 * JSON adapter.
 */
package io.jalbetix.androidsdk.publication;

import com.squareup.moshi.JsonClass;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import sdk.model.shared.text.LocalizedString;

/**
 * Contains information about a subject which the publication addresses.
 */
@JsonClass(generateAdapter = true)
public final class Subject {
    public final String code;
    public final List<Link> links;
    public final LocalizedString name;
    public final String scheme;
    public final String sortAs;

    /**
     * Parameter order (name, sortAs, code, scheme, links) differs from the order in which the
     * fields are declared.
     */
    public Subject(LocalizedString name, String sortAs, String code, String scheme, List<Link> links) {
        this.name = name;
        this.sortAs = sortAs;
        this.code = code;
        this.scheme = scheme;
        this.links = links;
    }


    /**
     * Compares all five fields with null-safe Intrinsics.areEqual, in constructor order.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Subject) {
                Subject subject = (Subject) other;
                if (Intrinsics.areEqual(this.name, subject.name) && Intrinsics.areEqual(this.sortAs, subject.sortAs) && Intrinsics.areEqual(this.code, subject.code) && Intrinsics.areEqual(this.scheme, subject.scheme) && Intrinsics.areEqual(this.links, subject.links)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }


    /**
     * Folds the five field hashes in constructor order with a multiplier of 31, counting null as 0
     * and wrapping on int overflow. For example, with only code set to hash c, the steps give 0,
     * 0, 31c, 961c, and the result is 961c.
     */
    @Override
    public int hashCode() {
        LocalizedString name = this.name;
        int i = 0;
        int nameHash = (name != null ? name.hashCode() : 0) * 31;
        String sortAs = this.sortAs;
        int sortAsHash = (nameHash + (sortAs != null ? sortAs.hashCode() : 0)) * 31;
        String code = this.code;
        int codeHash = (sortAsHash + (code != null ? code.hashCode() : 0)) * 31;
        String scheme = this.scheme;
        int schemeHash = (codeHash + (scheme != null ? scheme.hashCode() : 0)) * 31;
        List<Link> links = this.links;
        if (links != null) {
            i = links.hashCode();
        }
        return schemeHash + i;
    }


    /**
     * Lists the fields in constructor order.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Subject(name=");
        builder.append(this.name);
        builder.append(", sortAs=");
        builder.append(this.sortAs);
        builder.append(", code=");
        builder.append(this.code);
        builder.append(", scheme=");
        builder.append(this.scheme);
        builder.append(", links=");
        builder.append(this.links);
        builder.append(")");
        return builder.toString();
    }
}
