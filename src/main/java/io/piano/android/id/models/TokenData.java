/*
 * Moshi JSON model holding iss and a long timestamp; the annotation makes Moshi generate its
 * adapter.
 */
package io.piano.android.id.models;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class TokenData {
    public final String iss;
    public final long timestamp;

    public TokenData(String iss, long timestamp) {
        this.iss = iss;
        this.timestamp = timestamp;
    }
}
