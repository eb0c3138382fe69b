/*
 * Reads and writes NonLocalized as a JSON object holding one string under the key "value"; other
 * keys are skipped, and a null or missing value makes reading fail.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NonLocalizedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NonLocalized>() {

    private val options: JsonReader.Options = JsonReader.Options.of("value")
    private val valueAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): NonLocalized {
        reader.beginObject()
        var value: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The first argument, "value_", is the property name the error reports and
                    // "value" is the JSON key; {"value": null} fails here, while {} fails only at
                    // construction below.
                    value = (valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader))
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NonLocalized(
            value ?: throw Util.missingProperty("value_", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NonLocalized?) {
        // Exactly one key is written per call, so output read back by fromJson yields the same
        // value.
        val nonnullValue = value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("value")
        valueAdapter.toJson(writer, nonnullValue.value)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NonLocalized)"
}
