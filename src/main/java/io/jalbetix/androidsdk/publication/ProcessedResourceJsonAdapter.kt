/*
 * Reads and writes a ProcessedResource as a JSON object with the keys "href" and "textLength",
 * using Moshi's streaming reader and writer. fromJson walks the object once and matches each key
 * against a prebuilt options table. It passes each value to a per-field adapter taken from the
 * Moshi instance and builds the result only after the object is closed. toJson writes the same two
 * keys in a fixed order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ProcessedResourceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProcessedResource>() {
    /**
     * The position of each name here is the index that selectName returns, so the branches 0 and 1
     * in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("href", "textLength")

    private val hrefAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "href"
    )

    private val textLengthAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java,
        emptySet(),
        "textLength"
    )

    override fun fromJson(reader: JsonReader): ProcessedResource {
        var href: String? = null
        var textLength: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a present key throws at once, unlike a missing key,
                // which is only detected after the loop.
                0 -> href = hrefAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href", "href", reader)
                1 -> textLength = textLengthAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textLength", "textLength", reader)
                -1 -> {
                    // Returned as -1 for any unlisted key: both name and value must be consumed,
                    // or the next selectName would read the wrong token.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are required; for example {"href":"a"} is fully read and then throws a
        // missing-property error for textLength.
        return ProcessedResource(
            href ?: throw Util.missingProperty("href", "href", reader),
            textLength ?: throw Util.missingProperty("textLength", "textLength", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProcessedResource?) {
        if (value_ == null) {
            // Nullable input is refused here, so a null ProcessedResource can only be written
            // through a nullSafe wrapper.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("href")
        hrefAdapter.toJson(writer, value_.href)
        writer.name("textLength")
        textLengthAdapter.toJson(writer, value_.size)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProcessedResource)"
}
