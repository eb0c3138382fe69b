/*
 * Maps MessageType to JSON: writes the ordinal and reads an integer by matching each constant's
 * value.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import sdk.reader.core.relay.MessageType

class MessageTypeAdapter {
    @ToJson fun toJson(messageType: MessageType): Int = messageType.ordinal

    /**
     * Throws NoSuchElementException when no constant matches.
     */
    @FromJson fun fromJson(value: Int): MessageType =
        MessageType.values().first { it.value == value }
}
