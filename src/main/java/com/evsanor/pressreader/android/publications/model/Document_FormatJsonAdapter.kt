/*
 * Reads and writes Document.Format objects as JSON with Moshi. fromJson matches each key against
 * the options table, fills a local per field and builds the Format after the object closes. toJson
 * writes the four keys in a fixed order. Every field is optional, so missing or null keys never
 * cause an error, and pages are delegated to the list adapter resolved for Document.Format.Page.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Document_FormatJsonAdapter(moshi: Moshi) : JsonAdapter<Document.Format>() {
    /**
     * Indices 0 to 3 here match the when branches in fromJson; changing the order without
     * renumbering those branches assigns values to the wrong fields.
     */
    private val options = JsonReader.Options.of("contentType", "contentId", "contentLength", "pages")

    /**
     * Serves both contentType and contentId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "contentType")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "contentLength")

    private val nullableListOfNullablePageAdapter: JsonAdapter<List<Document.Format.Page>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Document.Format.Page::class.java), emptySet(),
            "pages")

    override fun toString(): String = "GeneratedJsonAdapter(Document.Format)"

    /**
     * Absent keys and explicit nulls both leave a field null, so {} yields a Format with all four
     * fields null; unknown keys are skipped, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): Document.Format {
        var contentType: String? = null
        var contentId: String? = null
        var contentLength: Int? = null
        var pages: List<Document.Format.Page>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> contentType = nullableStringAdapter.fromJson(reader)
                1 -> contentId = nullableStringAdapter.fromJson(reader)
                2 -> contentLength = nullableIntAdapter.fromJson(reader)
                3 -> pages = nullableListOfNullablePageAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Document.Format(
            contentType = contentType,
            contentId = contentId,
            contentLength = contentLength,
            pages = pages
        )
    }

    override fun toJson(writer: JsonWriter, value: Document.Format?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are still named here; the writer's serializeNulls setting decides whether
        // they appear in the output.
        writer.beginObject()
        writer.name("contentType")
        nullableStringAdapter.toJson(writer, value.contentType)
        writer.name("contentId")
        nullableStringAdapter.toJson(writer, value.contentId)
        writer.name("contentLength")
        nullableIntAdapter.toJson(writer, value.contentLength)
        writer.name("pages")
        nullableListOfNullablePageAdapter.toJson(writer, value.pages)
        writer.endObject()
    }
}
