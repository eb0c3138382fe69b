/*
 * Reads and writes a Localized as a JSON object holding one required field, entries. entries is a
 * map from string to string handled by a Moshi map adapter. Unknown names are skipped. An explicit
 * null for entries throws at once, and a missing entries throws after the object is read.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class LocalizedJsonAdapter(moshi: Moshi) : JsonAdapter<Localized>() {
    /**
     * selectName returns 0 for entries and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("entries")

    private val entriesAdapter: JsonAdapter<Map<String, String>> = moshi.adapter<Map<String, String>>(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java
        ),
        emptySet(),
        "entries"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Localized)"

    override fun fromJson(reader: JsonReader): Localized {
        var entries: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated entries key replaces the earlier map rather than merging with it.
                0 -> entries = entriesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("entries", "entries", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Even an empty object {} fails here, because entries is required and has no default.
        if (entries == null) throw Util.missingProperty("entries", "entries", reader)
        return Localized(entries)
    }

    override fun toJson(writer: JsonWriter, value: Localized?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entries")
        entriesAdapter.toJson(writer, value.entries)
        writer.endObject()
    }
}
