/*
 * Converts between JSON objects and Document values using Moshi. Construction resolves one adapter
 * per value type from the given Moshi instance. fromJson walks the object's keys through the
 * options table into local variables and builds the Document only once the object closes. toJson
 * writes the same seven keys back in a fixed order. Thumbnail and formats values are handed to
 * whatever adapters Moshi resolves for those types.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DocumentJsonAdapter(moshi: Moshi) : JsonAdapter<Document>() {
    /**
     * selectName returns the position of a matched key in this list, and the when branches in
     * fromJson rely on those positions, so inserting or reordering names changes which variable
     * each key fills.
     */
    private val options = JsonReader.Options.of("id", "title", "language", "readingDirection", "ownerId",
        "thumbnail", "formats")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Shared by both language and readingDirection.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "language")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "ownerId")

    private val nullableThumbnailAdapter: JsonAdapter<Document.Thumbnail?> =
        moshi.adapter(Document.Thumbnail::class.java, emptySet(), "thumbnail")

    /**
     * Resolved for a List of Document.Format, so each element goes through the adapter Moshi holds
     * for that type.
     */
    private val nullableListOfNullableFormatAdapter: JsonAdapter<List<Document.Format>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Document.Format::class.java), emptySet(), "formats")

    override fun toString(): String = "GeneratedJsonAdapter(Document)"

    /**
     * Every field starts null so that a key never seen can be detected; a repeated key simply
     * overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): Document {
        var id: Int? = null
        var title: String? = null
        var language: String? = null
        var readingDirection: String? = null
        var ownerId: Int? = null
        var thumbnail: Document.Thumbnail? = null
        var formats: List<Document.Format>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for id or title ends parsing with an exception, while the
                // optional fields below accept null.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> language = nullableStringAdapter.fromJson(reader)
                3 -> readingDirection = nullableStringAdapter.fromJson(reader)
                4 -> ownerId = nullableIntAdapter.fromJson(reader)
                5 -> thumbnail = nullableThumbnailAdapter.fromJson(reader)
                6 -> formats = nullableListOfNullableFormatAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required fields are checked only after the whole object is consumed: {"title":"A"} is
        // read fully and then fails here for the missing id, whereas {"id":3,"title":"A","x":1}
        // skips x and yields a Document with every optional field null.
        return Document(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            language = language,
            readingDirection = readingDirection,
            ownerId = ownerId,
            thumbnail = thumbnail,
            formats = formats
        )
    }

    /**
     * All seven names are always emitted; for null optional fields, the writer's serializeNulls
     * setting decides whether the pair appears in the output.
     */
    override fun toJson(writer: JsonWriter, value: Document?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value.language)
        writer.name("readingDirection")
        nullableStringAdapter.toJson(writer, value.readingDirection)
        writer.name("ownerId")
        nullableIntAdapter.toJson(writer, value.ownerId)
        writer.name("thumbnail")
        nullableThumbnailAdapter.toJson(writer, value.thumbnail)
        writer.name("formats")
        nullableListOfNullableFormatAdapter.toJson(writer, value.formats)
        writer.endObject()
    }
}
