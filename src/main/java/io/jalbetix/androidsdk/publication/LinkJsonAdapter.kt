/*
 * Reads and writes Link as JSON. Reading gathers each known field into a local variable and notes
 * in a bit mask which optional fields the input supplied. It then builds the object through
 * Kotlin's synthetic defaults constructor, found by reflection and cached. href is required, and
 * the nested alternate and children lists reuse a Link list adapter, so links nest recursively.
 * Writing emits all twelve names in declaration order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import sdk.model.shared.text.LocalizedString

public class LinkJsonAdapter(moshi: Moshi) : JsonAdapter<Link>() {
    /**
     * The order here fixes both the selectName index and the mask bit for each field. For example,
     * "width" is index 6 and bit 6, cleared with -65, which is ~64.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "href",
        "type",
        "templated",
        "title",
        "rel",
        "height",
        "width",
        "bitrate",
        "duration",
        "language",
        "alternate",
        "children"
    )

    /**
     * href has its own non-null adapter, while the optional String fields share the adapter below.
     */
    private val hrefAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "href")

    /**
     * This one adapter is used for both type and title.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "templated")

    private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "rel"
    )

    /**
     * javaObjectType asks for the boxed Integer, so the adapter can return null for a JSON null.
     * height and width share this adapter.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "height")

    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "bitrate")

    private val localizedStringListAdapter: JsonAdapter<List<LocalizedString>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            LocalizedString::class.java
        ),
        emptySet(),
        "language"
    )

    /**
     * This adapter serves both alternate and children and reads nested Link objects recursively
     * through Moshi.
     */
    private val linkListAdapter: JsonAdapter<List<Link>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java), emptySet(), "alternate")

    /**
     * This caches the reflective constructor lookup. Volatile makes a stored value visible across
     * threads. Two threads may both do the lookup, which is harmless because each finds the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Link>? = null


    override fun fromJson(reader: JsonReader): Link {
        var href: String? = null
        var type: String? = null
        var templated: Boolean? = null
        var title: String? = null
        var rel: List<String>? = null
        var height: Int? = null
        var width: Int? = null
        var bitrate: Float? = null
        var duration: Float? = null
        var language: List<LocalizedString>? = null
        var alternate: List<Link>? = null
        var children: List<Link>? = null
        // Each bit cleared marks a parameter read from JSON; set bits use the constructor defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // href sets no mask bit because it has no default value. A null or missing href
                // throws instead.
                0 -> href = hrefAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("href", "href", reader)

                1 -> {
                    type = stringAdapter.fromJson(reader)
                    // -3 is ~2 and clears bit 1 for type. A JSON null here also clears the bit and
                    // passes null, which equals the default for every optional parameter. Example:
                    // input with only type and height gives -1 and -3 and -33, which is -35, so
                    // bits 1 and 5 are clear.
                    mask = mask and -3
                }

                2 -> {
                    templated = booleanAdapter.fromJson(reader)
                    mask = mask and -5
                }

                3 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and -9
                }

                4 -> {
                    rel = stringListAdapter.fromJson(reader)
                    mask = mask and -17
                }

                5 -> {
                    height = intAdapter.fromJson(reader)
                    mask = mask and -33
                }

                6 -> {
                    width = intAdapter.fromJson(reader)
                    mask = mask and -65
                }

                7 -> {
                    bitrate = floatAdapter.fromJson(reader)
                    mask = mask and -129
                }

                8 -> {
                    duration = floatAdapter.fromJson(reader)
                    mask = mask and -257
                }

                9 -> {
                    language = localizedStringListAdapter.fromJson(reader)
                    mask = mask and -513
                }

                10 -> {
                    alternate = linkListAdapter.fromJson(reader)
                    mask = mask and -1025
                }

                11 -> {
                    children = linkListAdapter.fromJson(reader)
                    mask = mask and -2049
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup lists the twelve parameter types, then an int for the mask and the
        // default-constructor marker. This is the signature Kotlin gives the synthetic constructor
        // for a class with default values. A change to Link's parameters must be mirrored here.
        val constructor: Constructor<Link> = constructorRef ?: Link::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            String::class.java,
            List::class.java,
            Integer::class.javaObjectType,
            Integer::class.javaObjectType,
            Float::class.javaObjectType,
            Float::class.javaObjectType,
            List::class.java,
            List::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }

        // The trailing null fills the marker slot. The missing-href check runs inside the argument
        // list, after the object has been fully read.
        val result = constructor.newInstance(
            *arrayOf(
                href ?: throw Util.missingProperty("href", "href", reader),
                type,
                templated,
                title,
                rel,
                height,
                width,
                bitrate,
                duration,
                language,
                alternate,
                children,
                mask,
                null
            )
        )
        return result
    }

    /**
     * Every name is written, even for null fields. Whether those nulls appear in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Link?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("href")
        hrefAdapter.toJson(writer, value.href)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("templated")
        booleanAdapter.toJson(writer, value.templated)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("rel")
        stringListAdapter.toJson(writer, value.rel)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("bitrate")
        floatAdapter.toJson(writer, value.bitrate)
        writer.name("duration")
        floatAdapter.toJson(writer, value.duration)
        writer.name("language")
        localizedStringListAdapter.toJson(writer, value.language)
        writer.name("alternate")
        linkListAdapter.toJson(writer, value.alternate)
        writer.name("children")
        linkListAdapter.toJson(writer, value.children)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Link)"

}
