/*
 * Immutable pair of an href and an integer size, deserialized through a Moshi-generated adapter.
 * It does not override equals or hashCode, so two instances are equal only if they are the same
 * object.
 */
package io.jalbetix.androidsdk.publication;

import com.squareup.moshi.JsonClass;

/**
 * Contains data about a processed resource.
 */
@JsonClass(generateAdapter = true)
public final class ProcessedResource {
    public final String href;
    public final int size;

    public ProcessedResource(String href, int size) {
        this.href = href;
        this.size = size;
    }
}
