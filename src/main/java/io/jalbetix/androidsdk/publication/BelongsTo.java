/*
 * Immutable model holding the series and the collection lists that a publication belongs to, each
 * a list of Contributor. Equality, hashing and toString are based on the values of both lists, and
 * the annotation asks Moshi to generate a JSON adapter.
 */
package io.jalbetix.androidsdk.publication;

import com.squareup.moshi.JsonClass;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Contains data about hierarchical groups which some publication belongs to.
 */
@JsonClass(generateAdapter = true)
public final class BelongsTo {
    public final List<Contributor> collection;
    public final List<Contributor> series;

    /**
     * Takes series first, which is the reverse of the order in which the fields are declared.
     */
    public BelongsTo(List<Contributor> series, List<Contributor> collection) {
        this.series = series;
        this.collection = collection;
    }


    /**
     * Returns true for the same instance; otherwise both lists must match using null-safe
     * Intrinsics.areEqual.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BelongsTo) {
                BelongsTo belongsTo = (BelongsTo) other;
                if (Intrinsics.areEqual(this.series, belongsTo.series) && Intrinsics.areEqual(this.collection, belongsTo.collection)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }


    /**
     * Combines the two hashes as series hash × 31 + collection hash, counting null as 0, so two
     * null lists give 0.
     */
    @Override
    public int hashCode() {
        List<Contributor> series = this.series;
        int i = 0;
        int hashCode = (series != null ? series.hashCode() : 0) * 31;
        List<Contributor> collection = this.collection;
        if (collection != null) {
            i = collection.hashCode();
        }
        return hashCode + i;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("BelongsTo(series=");
        builder.append(this.series);
        builder.append(", collection=");
        builder.append(this.collection);
        builder.append(")");
        return builder.toString();
    }
}
