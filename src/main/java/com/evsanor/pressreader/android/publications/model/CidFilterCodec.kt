/*
 * Maps CidFilter to and from a single JSON string. "main" and "all" stand for the two fixed
 * choices, and any other string is a cid. A CidFilter.Cid whose cid is "main" comes back as Main
 * after a round trip.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

object CidFilterCodec : JsonSerializer<CidFilter>, JsonDeserializer<CidFilter> {

    override fun serialize(src: CidFilter?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // A null src falls into the else branch and is written as JSON null.
        return when (src) {
            is CidFilter.Main -> JsonPrimitive("main")
            is CidFilter.All -> JsonPrimitive("all")
            is CidFilter.Cid -> JsonPrimitive(src.cid)
            else -> JsonNull.INSTANCE
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CidFilter {
        // For example, "abc" becomes Cid("abc") and "all" becomes All.
        return when (val str = json?.asString) {
            "main" -> CidFilter.Main
            "all" -> CidFilter.All
            // A Kotlin-null element defaults to Main rather than failing.
            null -> CidFilter.Main
            else -> CidFilter.Cid(cid = str)
        }
    }
}
