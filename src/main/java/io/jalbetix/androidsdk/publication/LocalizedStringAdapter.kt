/*
 * Converts between LocalizedString values and JSON objects mapping keys to strings. fromJson reads
 * the whole object into a map and returns NonLocalized when the empty key is present, otherwise
 * Localized. toJson builds the JSON text by hand.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonReader
import sdk.model.shared.text.LocalizedString

class LocalizedStringAdapter {

    fun fromJson(input: JsonReader): LocalizedString {
        val input = input.readJsonValue() as Map<String, String>
        // A value stored under the empty key is not localized
        if (input.containsKey("")) {
            return NonLocalized(
                input[""]?: throw IllegalStateException("Cannot parse Localized String as Map")
            )
        } else return Localized(input)
    }

    /**
     * Backslashes are doubled before quotes are escaped, so a"b becomes a\"b and the added
     * backslash is not doubled again.
     */
    private fun escape(s: String): String = s.replace("\\", "\\\\").replace("\"", "\\\"")

    /**
     * Keys and values have quotes and backslashes escaped before insertion.
     */
    fun toJson(obj: LocalizedString): String {
        return when(obj) {
            is NonLocalized -> "{ \"\": \"${escape(obj.value)}\"}"
            is Localized -> "{" + obj.entries.map { "\"${escape(it.key)}\":\"${escape(it.value)}\"" }.joinToString(",") + "}"
            else -> throw IllegalStateException("Unknown LocalizedString")
        }
    }
}
