/*
 * LocalizedString variant holding one plain string, with equality, hashing and toString based on
 * that value.
 */
package io.jalbetix.androidsdk.publication;

import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

import sdk.model.shared.text.LocalizedString;

@JsonClass(generateAdapter = true)
public final class NonLocalized extends LocalizedString {
    public final String value;

    /**
     * The text is held only in value.
     */
    public NonLocalized(String value) {
        super();
        this.value = value;
    }


    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Matches only another NonLocalized, never a Localized.
            if (other instanceof NonLocalized) {
                NonLocalized nonLocalized = (NonLocalized) other;
                if (Intrinsics.areEqual(this.value, nonLocalized.value)) {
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
        // Equals the string's hash, or 0 when value is null.
        String str = this.value;
        return str != null ? str.hashCode() : 0;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("NonLocalized(value=");
        builder.append(this.value);
        builder.append(")");
        return builder.toString();
    }
}
