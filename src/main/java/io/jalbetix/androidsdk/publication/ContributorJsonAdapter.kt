/*
 * Reads and writes a Contributor as a JSON object through adapters for each field type, all
 * obtained from Moshi. Only name is required: an explicit null throws at once, and absence throws
 * after the object ends. The other four fields accept absence or null and stay null. Reading
 * matches names through an options table, and writing emits all five names in a fixed order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import sdk.model.shared.text.LocalizedString

public class ContributorJsonAdapter(moshi: Moshi) : JsonAdapter<Contributor>() {
    /**
     * selectName returns the index in this list: 0 for name through 4 for links, and -1 for
     * unknown names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "identifier", "sortAs", "role", "links")

    private val localizedStringAdapter: JsonAdapter<LocalizedString> =
        moshi.adapter<LocalizedString>(LocalizedString::class.java, emptySet(), "name")

    /**
     * This one adapter serves both identifier and sortAs.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "identifier")

    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "role"
    )

    private val linkListAdapter: JsonAdapter<List<Link>> =
        moshi.adapter<List<Link>>(Types.newParameterizedType(List::class.java, Link::class.java), emptySet(), "links")

    override fun toString(): String = "GeneratedJsonAdapter(Contributor)"


    override fun fromJson(reader: JsonReader): Contributor {
        var name: LocalizedString? = null
        var identifier: String? = null
        var sortAs: String? = null
        var role: List<String>? = null
        var links: List<Link>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The elvis operator rejects a JSON null for name right away, naming the field and
                // the reader's path.
                0 -> name = localizedStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)

                1 -> identifier = stringAdapter.fromJson(reader)
                2 -> sortAs = stringAdapter.fromJson(reader)
                3 -> role = stringListAdapter.fromJson(reader)
                4 -> links = linkListAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This check runs after endObject, so it catches an object that never had a name key, such
        // as {"role":["author"]}.
        if (name == null) throw Util.missingProperty("name", "name", reader)
        return Contributor(name, identifier, sortAs, role, links)
    }

    /**
     * The writer emits every field in the same order as the options table.
     */
    override fun toJson(writer: JsonWriter, value: Contributor?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        localizedStringAdapter.toJson(writer, value.name)
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        writer.name("sortAs")
        stringAdapter.toJson(writer, value.sortAs)
        writer.name("role")
        stringListAdapter.toJson(writer, value.role)
        writer.name("links")
        linkListAdapter.toJson(writer, value.links)
        writer.endObject()
    }
}
