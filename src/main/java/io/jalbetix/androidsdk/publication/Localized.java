/*
 * LocalizedString variant that stores a map of string entries. Equality and hashing depend only on
 * that map, and Moshi generates the JSON adapter.
 */
package io.jalbetix.androidsdk.publication;

import com.squareup.moshi.JsonClass;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import sdk.model.shared.text.LocalizedString;

/**
 * Contains a map of translations of a localizable value.
 */
@JsonClass(generateAdapter = true)
public final class Localized extends LocalizedString {
    public final Map<String, String> entries;

    public Localized(Map<String, String> entries) {
        super();
        this.entries = entries;
    }


    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Matches only another Localized, so a NonLocalized is never equal to it, even when it
            // holds the same text.
            if (other instanceof Localized) {
                Localized localized = (Localized) other;
                if (Intrinsics.areEqual(this.entries, localized.entries)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        // Equals the map's own hash, or 0 when the map is null.
        Map<String, String> map = this.entries;
        return map != null ? map.hashCode() : 0;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Localized(entries=");
        builder.append(this.entries);
        builder.append(")");
        return builder.toString();
    }
}
