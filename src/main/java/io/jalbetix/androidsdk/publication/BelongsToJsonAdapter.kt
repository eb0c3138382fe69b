/*
 * Reads and writes a BelongsTo as a JSON object with two optional fields, series and collection.
 * Both fields are lists of Contributor, handled by one list adapter taken from Moshi. Reading
 * matches names against a prebuilt options table, so the fields may come in any order, and unknown
 * names are skipped together with their values. Writing puts both names in a fixed order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class BelongsToJsonAdapter(moshi: Moshi) : JsonAdapter<BelongsTo>() {
    /**
     * The position in this table is what selectName returns: 0 for series, 1 for collection, and
     * -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("series", "collection")

    private val contributorsAdapter: JsonAdapter<List<Contributor>> = moshi.adapter<List<Contributor>>(
        Types.newParameterizedType(List::class.java, Contributor::class.java), emptySet(), "series"
    )

    override fun toString(): String = "GeneratedJsonAdapter(BelongsTo)"

    override fun fromJson(reader: JsonReader): BelongsTo {
        var series: List<Contributor>? = null
        var collection: List<Contributor>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value replaces the earlier one. A field that
                // is absent stays null.
                0 -> series = contributorsAdapter.fromJson(reader)
                1 -> collection = contributorsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BelongsTo(series, collection)
    }


    override fun toJson(writer: JsonWriter, value: BelongsTo?) {
        if (value == null) {
            // The adapter itself rejects null. Callers who need null support get it from the
            // nullSafe wrapper.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("series")
        contributorsAdapter.toJson(writer, value.series)
        writer.name("collection")
        contributorsAdapter.toJson(writer, value.collection)
        writer.endObject()
    }
}
