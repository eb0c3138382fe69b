/*
 * Converts a Text to and from a JSON object with three string fields using Moshi. fromJson accepts
 * the keys in any order and skips unknown ones. It records which keys appeared in a bit mask, then
 * builds Text through its default-applying constructor, found by reflection once and then cached.
 * toJson always writes all three keys in a fixed order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [Text].
 *
 * Wire shape:
 * ```json
 * { "before": "...", "after": "...", "highlight": "..." }
 * ```
 *
 * Absent keys keep the default values declared by [Text]'s constructor.
 */
internal class TextJsonAdapter(moshi: Moshi) : JsonAdapter<Text>() {

    /**
     * The positions in this list are the indices that selectName returns, so they must match the
     * 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("before", "after", "highlight")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "before")

    // Cached synthetic constructor of Text that applies its default parameter values.
    @Volatile
    private var constructorRef: Constructor<Text>? = null

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("GeneratedJsonAdapter(").append("Text").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): Text {
        var before: String? = null
        var after: String? = null
        var highlight: String? = null
        // A bit is cleared once its field has been read; fields whose bit stays set get their default.
        var seenMask = -1 // bits: 0x1=before 0x2=after 0x4=highlight

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: seenMask starts at -1; reading only "after" clears bit 0x2 and leaves
                // 0xfffffffd (-3), so before and highlight take Text's defaults.
                0 -> { before = stringAdapter.fromJson(reader); seenMask = seenMask and 0xfffffffe.toInt() }
                1 -> { after  = stringAdapter.fromJson(reader); seenMask = seenMask and 0xfffffffd.toInt() }
                2 -> { highlight = stringAdapter.fromJson(reader); seenMask = seenMask and 0xfffffffb.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // A race between threads only repeats the reflective lookup; any thread's result is
        // stored.
        val localConstructor: Constructor<Text> = this.constructorRef
            ?: Text::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask fills the int parameter, and the trailing null fills the marker parameter.
        return localConstructor.newInstance(before, after, highlight, seenMask, null)
    }

    override fun toJson(writer: JsonWriter, value: Text?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("before"); stringAdapter.toJson(writer, value.before)
        writer.name("after"); stringAdapter.toJson(writer, value.after)
        writer.name("highlight"); stringAdapter.toJson(writer, value.highlight)
        writer.endObject()
    }
}
