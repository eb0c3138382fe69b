/*
 * Maps WireValueType to JSON: writes the ordinal and reads an integer by matching each constant's
 * value property.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import sdk.reader.core.relay.WireValueType

class WireValueTypeAdapter {
    @ToJson fun toJson(wireValueType: WireValueType): Int = wireValueType.ordinal

    /**
     * Throws NoSuchElementException if no constant matches.
     */
    @FromJson fun fromJson(value: Int): WireValueType =
        WireValueType.values().first { it.value == value }
}
