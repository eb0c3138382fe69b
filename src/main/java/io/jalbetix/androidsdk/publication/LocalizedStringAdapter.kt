package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonReader
import sdk.model.shared.text.LocalizedString

class LocalizedStringAdapter {

    fun fromJson(input: JsonReader): LocalizedString {
        // The cast is unchecked, so a non-string value only fails later when an entry is read as a
        // String.
        val input = input.readJsonValue() as Map<String, String>
        // A value stored under the empty key is not localized
        if (input.containsKey("")) {
            return NonLocalized(
                input[""]?: throw IllegalStateException("Cannot parse Localized String as Map")
            )
        } else return Localized(input)
    }

    /**
     * Keys and values are inserted without escaping, so a quote or backslash in them yields
     * invalid JSON.
     */
    fun toJson(obj: LocalizedString): String {
        return when(obj) {
            is NonLocalized -> "{ \"\": \"${obj.value}\"}"
            is Localized -> "{" + obj.entries.map { "\"${it.key}\":\"${it.value}\"" }.joinToString(",") + "}"
            else -> throw IllegalStateException("Unknown LocalizedString")
        }
    }
}
