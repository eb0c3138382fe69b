/*
 * Converts Document.Thumbnail between JSON and Kotlin through Moshi. Keys are matched by position
 * in the options table while reading, and width, height and imageId are written in a fixed order.
 * All three fields are nullable, so reading never fails on a missing or null key.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Document_ThumbnailJsonAdapter(moshi: Moshi) : JsonAdapter<Document.Thumbnail>() {
    private val options = JsonReader.Options.of("width", "height", "imageId")

    /**
     * A boxed Int adapter shared by width and height, so a JSON null reads as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "width")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "imageId")

    override fun toString(): String = "GeneratedJsonAdapter(Document.Thumbnail)"

    /**
     * Unknown keys are skipped and a repeated key keeps its last value; {"width":120} yields width
     * 120 with height and imageId null.
     */
    override fun fromJson(reader: JsonReader): Document.Thumbnail {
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
                0 -> width = nullableIntAdapter.fromJson(reader)
                1 -> height = nullableIntAdapter.fromJson(reader)
                2 -> imageId = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Document.Thumbnail(
            width = width,
            height = height,
            imageId = imageId
        )
    }

    override fun toJson(writer: JsonWriter, value: Document.Thumbnail?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are still named; whether they reach the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("width")
        nullableIntAdapter.toJson(writer, value.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value.height)
        writer.name("imageId")
        nullableStringAdapter.toJson(writer, value.imageId)
        writer.endObject()
    }
}
