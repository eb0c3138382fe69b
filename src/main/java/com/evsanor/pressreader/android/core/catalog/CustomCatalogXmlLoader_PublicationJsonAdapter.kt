/*
 * Reads and writes a Publication as a JSON object with six keys through Moshi, using one adapter
 * for the string fields and one for the string-list fields. fromJson stores each field in a
 * nullable local while it walks the object, so the keys may come in any order, and it builds the
 * Publication only after the object ends. toJson writes the keys back in the fixed options order.
 */
package com.evsanor.pressreader.android.core.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

//This code generated json to Publication.
// It check that all fields is there if is not we throw exception.
class CustomCatalogXmlLoader_PublicationJsonAdapter(moshi: Moshi) : JsonAdapter<CustomCatalogXmlLoader.Publication>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches 0 to 5
     * depend on this order; reordering the names without the branches would put values into the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cid", "tag", "categories", "supplements", "editions", "nightEdition")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "cid")

    private val stringListAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(),
            "categories"
        )

    override fun fromJson(reader: JsonReader): CustomCatalogXmlLoader.Publication? {
        reader.beginObject()
        var cid: String? = null
        var tag: String? = null
        var categories: List<String>? = null
        var supplements: List<String>? = null
        var editions: List<String>? = null
        var nightEdition: String? = null

        // A key seen twice keeps its last value, since each branch simply reassigns its local.
        while (reader.hasNext()) {
            // A key present with a JSON null fails at once through unexpectedNull, while an absent
            // key only fails after the loop through missingProperty.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped too, or the reader would stay on it and the next
                    // selectName would fail.
                    reader.skipValue()
                }
                0 -> cid = stringAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull("cid", "cid", reader)
                1 -> tag = stringAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull("tag", "tag", reader)
                2 -> categories = stringListAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull("categories", "categories", reader)
                3 -> supplements = stringListAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull("supplements", "supplements", reader)
                4 -> editions = stringListAdapter.fromJson(
                    reader
                )
                    ?: throw Util.unexpectedNull("editions", "editions", reader)
                5 -> nightEdition = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("nightEdition", "nightEdition", reader )

            }
        }
        reader.endObject()
        // Arguments are checked left to right, so {"cid":"a","tag":"b","extra":1} with the other
        // keys absent skips extra, then throws missingProperty for categories.
        return CustomCatalogXmlLoader.Publication(
            cid ?: throw Util.missingProperty("cid", "cid", reader),
            tag ?: throw Util.missingProperty("tag", "tag", reader),
            categories ?: throw Util.missingProperty("categories", "categories", reader),
            supplements ?: throw Util.missingProperty("supplements", "supplements", reader),
            editions ?: throw Util.missingProperty("editions", "editions", reader),
            nightEdition ?: throw Util.missingProperty("nightEdition", "nightEdition", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CustomCatalogXmlLoader.Publication?) {
        // Null is refused rather than written as JSON null; callers that need null must use the
        // nullSafe wrapper the message names.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cid")
        stringAdapter.toJson(writer, value.cid)
        writer.name("tag")
        stringAdapter.toJson(writer, value.tag)
        writer.name("categories")
        stringListAdapter.toJson(writer, value.categories)
        writer.name("supplements")
        stringListAdapter.toJson(writer, value.supplements)
        writer.name("editions")
        stringListAdapter.toJson(writer, value.editions)
        writer.name("nightEdition")
        stringAdapter.toJson(writer, value.nightEdition)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(56)
            .append("GeneratedJsonAdapter(").append("CustomCatalogXmlLoader.Publication")
            .append(')')
            .toString()
    }
}
