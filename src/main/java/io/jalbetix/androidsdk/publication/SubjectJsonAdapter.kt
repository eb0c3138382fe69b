/*
 * Reads and writes a Subject as a JSON object with the keys name, sortAs, code, scheme and links.
 * fromJson matches keys by index against an options table and keeps values in local variables
 * until the object closes. Only name is required. toJson writes all five keys in the same fixed
 * order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import sdk.model.shared.text.LocalizedString

internal class SubjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Subject>() {
    /**
     * selectName returns each name's position here, so the branches 0 to 4 in fromJson rely on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name",
        "sortAs", "code", "scheme", "links")

    private val nameAdapter: JsonAdapter<LocalizedString> = moshi.adapter<LocalizedString>(LocalizedString::class.java,
        emptySet(), "name")

    /**
     * One String adapter serves sortAs, code and scheme; the "sortAs" label is only the name given
     * when it is created.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "sortAs")

    private val linksAdapter: JsonAdapter<List<Link>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java),
            emptySet(), "links")

    override fun fromJson(reader: JsonReader): Subject {
        var name: LocalizedString? = null
        var sortAs: String? = null
        var code: String? = null
        var scheme: String? = null
        var links: List<Link>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for name throws at once, while null sortAs, code, scheme or links
                // are kept as null.
                0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> sortAs = stringAdapter.fromJson(reader)
                2 -> code = stringAdapter.fromJson(reader)
                3 -> scheme = stringAdapter.fromJson(reader)
                4 -> links = linksAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Arguments are positional, so they must follow Subject's constructor order; a missing
        // name throws after the object has been consumed.
        return Subject(
                name ?: throw Util.missingProperty("name", "name", reader),
                sortAs,
                code,
                scheme,
                links
        )
    }

    /**
     * A null Subject throws here; nullable values must go through a nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: Subject?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("sortAs")
        stringAdapter.toJson(writer, value_.sortAs)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("scheme")
        stringAdapter.toJson(writer, value_.scheme)
        writer.name("links")
        linksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Subject)"
}
