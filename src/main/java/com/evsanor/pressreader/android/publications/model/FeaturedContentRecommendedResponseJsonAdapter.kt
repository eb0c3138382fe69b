/*
 * Reads and writes FeaturedContentRecommendedResponse in the same way as the hot-spot adapter, but
 * with list elements typed as FeaturedContentPublication. Keys are matched by index against the
 * two option names. Values go to adapters created once at construction, and any other key is
 * skipped whole. A missing key leaves that field null. When writing, both names are emitted in a
 * fixed order, items then meta.
 */
package com.evsanor.pressreader.android.publications.model

import app.view.util.AppUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FeaturedContentRecommendedResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<FeaturedContentRecommendedResponse>() {

    private val options = JsonReader.Options.of("items", "meta")

    override fun toString() = "GeneratedJsonAdapter(FeaturedContentRecommendedResponse)"

    /**
     * The explicit type argument gives this property its type, since the parameterized List type
     * is only known at runtime.
     */
    private val nullableListOfFeaturedContentPublicationAdapter =
            moshi.adapter<List<FeaturedContent.FeaturedContentPublication>?>(
                    AppUtils.createParameterizedType(List::class.java, FeaturedContent.FeaturedContentPublication::class.java),
                    setOf(),
                    "items"
            )

    private val nullableMetaAdapter: JsonAdapter<FeaturedContentRecommendedResponse.Meta?> =
            moshi.adapter(FeaturedContentRecommendedResponse.Meta::class.java, setOf(), "meta")

    override fun fromJson(reader: JsonReader): FeaturedContentRecommendedResponse {
        var items: List<FeaturedContent.FeaturedContentPublication>? = null
        var meta: FeaturedContentRecommendedResponse.Meta? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the name is not in options; 0 and 1 follow the order given to Options.of.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here yields a null list rather than an empty one.
                0 -> items = nullableListOfFeaturedContentPublicationAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return FeaturedContentRecommendedResponse(items, meta)
    }

    override fun toJson(writer: JsonWriter, value: FeaturedContentRecommendedResponse?) {
        // Only a non-null response can be written; null values need the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        nullableListOfFeaturedContentPublicationAdapter.toJson(writer, value.items)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.endObject()
    }
}
