/*
 * Maps JSON objects to Document.Format.Page values and back through Moshi. fromJson routes each
 * key by its options index into locals and builds the Page once the object ends. toJson writes
 * pageNumber, width, height and imageId in that order. The three integer fields are required and
 * checked twice: a JSON null fails at its key, and an absent key fails after the object is read.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Document_Format_PageJsonAdapter(moshi: Moshi) : JsonAdapter<Document.Format.Page>() {
    /**
     * Positions 0 to 3 in this list are what the when branches in fromJson match on.
     */
    private val options = JsonReader.Options.of("pageNumber", "width", "height", "imageId")

    /**
     * One int adapter is reused for pageNumber, width and height.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "pageNumber")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "imageId")

    override fun toString(): String = "GeneratedJsonAdapter(Document.Format.Page)"

    override fun fromJson(reader: JsonReader): Document.Format.Page {
        var pageNumber: Int? = null
        var width: Int? = null
        var height: Int? = null
        var imageId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Unlike in Document.Thumbnail, width and height here may not be null.
                0 -> pageNumber = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pageNumber", "pageNumber", reader)
                1 -> width = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("width", "width", reader)
                2 -> height = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("height", "height", reader)
                // Only imageId may be absent or null.
                3 -> imageId = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For {"pageNumber":1,"width":800} the loop completes, then height is found missing here,
        // and an exception is thrown instead of a Page being returned.
        return Document.Format.Page(
            pageNumber = pageNumber ?: throw Util.missingProperty("pageNumber", "pageNumber", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            imageId = imageId
        )
    }

    override fun toJson(writer: JsonWriter, value: Document.Format.Page?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pageNumber")
        intAdapter.toJson(writer, value.pageNumber)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("imageId")
        nullableStringAdapter.toJson(writer, value.imageId)
        writer.endObject()
    }
}
