/*
 * Reads and writes FeaturedContentHotSpotResponse with Moshi by hand. fromJson matches each key
 * against the two known names and hands the list and meta values to adapters built once from the
 * injected Moshi instance. Unknown keys are passed over, and keys that are missing leave null.
 * toJson writes both names every time, whatever their values.
 */
package com.evsanor.pressreader.android.publications.model

import app.view.util.AppUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FeaturedContentHotSpotResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<FeaturedContentHotSpotResponse>() {

    /**
     * Order matters: selectName returns each name's index here, so "items" is branch 0 and "meta"
     * is branch 1.
     */
    private val options = JsonReader.Options.of("items", "meta")

    override fun toString() = "GeneratedJsonAdapter(FeaturedContentHotSpotResponse)"

    /**
     * Built for a List of the abstract FeaturedContent, so the Moshi instance must be able to
     * resolve that element type.
     */
    private val nullableListOfFeaturedContentAdapter: JsonAdapter<List<FeaturedContent>?> =
            moshi.adapter(AppUtils.createParameterizedType(List::class.java, FeaturedContent::class.java), setOf(), "items")

    private val nullableMetaAdapter: JsonAdapter<FeaturedContentHotSpotResponse.Meta?> =
            moshi.adapter(FeaturedContentHotSpotResponse.Meta::class.java, setOf(), "meta")

    override fun fromJson(reader: JsonReader): FeaturedContentHotSpotResponse {
        var items: List<FeaturedContent>? = null
        var meta: FeaturedContentHotSpotResponse.Meta? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be consumed so the reader lands on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> items = nullableListOfFeaturedContentAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If a key appears twice, the last value read wins.
        return FeaturedContentHotSpotResponse(items, meta)
    }

    override fun toJson(writer: JsonWriter, value: FeaturedContentHotSpotResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        nullableListOfFeaturedContentAdapter.toJson(writer, value.items)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.endObject()
    }
}
