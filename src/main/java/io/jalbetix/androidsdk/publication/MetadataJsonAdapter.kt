/*
 * Converts Metadata to and from a JSON object for Moshi. The constructor asks the given Moshi
 * instance once for one delegate adapter per value type, and both directions reuse them. fromJson
 * matches each key against the options table by index, hands the value to the matching delegate
 * and keeps the result in a local, then builds Metadata after the object closes. toJson writes all
 * 28 keys in a fixed order. title is the only field this class itself rejects when null or absent.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import sdk.model.shared.text.LocalizedString as a

class MetadataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Metadata>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "identifier", "@type",
        "published", "modified", "language", "sortAs", "author", "translator",
        "editor", "artist", "illustrator", "letterer", "penciler", "colorist",
        "inker", "narrator", "contributor", "publisher", "imprint", "subject",
        "readingProgression", "description", "duration", "numberOfPages", "abridged",
        "belongsTo")

    /**
     * Although typed non-null, fromJson on this delegate can still yield null for a JSON null,
     * which is why the read path checks the title result explicitly.
     */
    private val titleAdapter: JsonAdapter<a> = moshi.adapter(a::class.java,
        emptySet(), "title")

    private val subtitleAdapter: JsonAdapter<a?> = moshi.adapter(a::class.java,
        emptySet(), "subtitle")

    /**
     * One String? adapter serves all seven string fields (identifier, type, published, modified,
     * sortAs, readingProgression, description); the last argument only names the field in lookup
     * errors.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "identifier")

    // Builds the parameterized List<...> types for the list adapters
    private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(
        List::class.java,
        String::class.java
    ), emptySet(), "language")

    /**
     * Shared by all thirteen contributor-role lists, from author through imprint.
     */
    private val listOfContributorAdapter: JsonAdapter<List<Contributor>?> = moshi.adapter(Types.newParameterizedType(
        List::class.java,
        Contributor::class.java
    ), emptySet(), "author")

    private val listOfSubjectAdapter: JsonAdapter<List<Subject>?> = moshi.adapter(Types.newParameterizedType(
        List::class.java,
        Subject::class.java
    ), emptySet(), "subject")

    /**
     * javaObjectType requests the boxed Float rather than primitive float, whose Moshi adapter
     * fails on a JSON null; the Int and Boolean adapters below use the same approach.
     */
    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "duration")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "numberOfPages")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "abridged")

    private val belongsToAdapter: JsonAdapter<BelongsTo?> = moshi.adapter(BelongsTo::class.java,
        emptySet(), "belongsTo")

    /**
     * Requires the reader to be positioned at an object, since beginObject throws otherwise. A key
     * that occurs twice overwrites the earlier value, so the last occurrence wins, and an explicit
     * null on an optional key leaves that field null.
     */
    override fun fromJson(reader: JsonReader): Metadata {
        reader.beginObject()
        // title is nullable here even though the property is not, so that a missing key can be
        // detected after the loop.
        var title: a? = null
        var subtitle: a? = null
        var identifier: String? = null
        var type: String? = null
        var published: String? = null
        var modified: String? = null
        var language: List<String>? = null
        var sortAs: String? = null
        var author: List<Contributor>? = null
        var translator: List<Contributor>? = null
        var editor: List<Contributor>? = null
        var artist: List<Contributor>? = null
        var illustrator: List<Contributor>? = null
        var letterer: List<Contributor>? = null
        var penciler: List<Contributor>? = null
        var colorist: List<Contributor>? = null
        var inker: List<Contributor>? = null
        var narrator: List<Contributor>? = null
        var contributor: List<Contributor>? = null
        var publisher: List<Contributor>? = null
        var imprint: List<Contributor>? = null
        var subject: List<Subject>? = null
        var readingProgression: String? = null
        var description: String? = null
        var duration: Float? = null
        var numberOfPages: Int? = null
        var abridged: Boolean? = null
        var belongsTo: BelongsTo? = null
        while (reader.hasNext()) {
            // selectName returns only -1 or 0 to 27, so no else branch is needed; -1 means the key
            // is not in options and its name has not been consumed.
            when (reader.selectName(options)) {
                0 -> {
                    // Two separate failures: {"title": null} throws unexpectedNull here, while an
                    // object with no title key gets through the loop and throws missingProperty
                    // when Metadata is built.
                    title = (titleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title",
                            "title", reader))
                }
                1 -> subtitle = subtitleAdapter.fromJson(reader)
                2 -> identifier = stringAdapter.fromJson(reader)
                3 -> type = stringAdapter.fromJson(reader)
                4 -> published = stringAdapter.fromJson(reader)
                5 -> modified = stringAdapter.fromJson(reader)
                6 -> language = listOfStringAdapter.fromJson(reader)
                7 -> sortAs = stringAdapter.fromJson(reader)
                8 -> author = listOfContributorAdapter.fromJson(reader)
                9 -> translator = listOfContributorAdapter.fromJson(reader)
                10 -> editor = listOfContributorAdapter.fromJson(reader)
                11 -> artist = listOfContributorAdapter.fromJson(reader)
                12 -> illustrator = listOfContributorAdapter.fromJson(reader)
                13 -> letterer = listOfContributorAdapter.fromJson(reader)
                14 -> penciler = listOfContributorAdapter.fromJson(reader)
                15 -> colorist = listOfContributorAdapter.fromJson(reader)
                16 -> inker = listOfContributorAdapter.fromJson(reader)
                17 -> narrator = listOfContributorAdapter.fromJson(reader)
                18 -> contributor = listOfContributorAdapter.fromJson(reader)
                19 -> publisher = listOfContributorAdapter.fromJson(reader)
                20 -> imprint = listOfContributorAdapter.fromJson(reader)
                21 -> subject = listOfSubjectAdapter.fromJson(reader)
                22 -> readingProgression = stringAdapter.fromJson(reader)
                23 -> description = stringAdapter.fromJson(reader)
                24 -> duration = floatAdapter.fromJson(reader)
                25 -> numberOfPages = integerAdapter.fromJson(reader)
                26 -> abridged = booleanAdapter.fromJson(reader)
                27 -> belongsTo = belongsToAdapter.fromJson(reader)
                -1 -> {
                    // The name must be skipped before the value; an unknown key such as "foo":
                    // {...} is dropped along with its whole value, nested or not.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Metadata(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            subtitle = subtitle,
            identifier = identifier,
            type = type,
            published = published,
            modified = modified,
            language = language,
            sortAs = sortAs,
            author = author,
            translator = translator,
            editor = editor,
            artist = artist,
            illustrator = illustrator,
            letterer = letterer,
            penciler = penciler,
            colorist = colorist,
            inker = inker,
            narrator = narrator,
            contributor = contributor,
            publisher = publisher,
            imprint = imprint,
            subject = subject,
            readingProgression = readingProgression,
            description = description,
            duration = duration,
            numberOfPages = numberOfPages,
            abridged = abridged,
            belongsTo = belongsTo
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Metadata?
    ) {
        // A null Metadata is refused rather than written as JSON null; callers that want the null
        // written use the nullSafe() wrapper the message names.
        val nonnullValue = value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, nonnullValue.title)
        // Null optional fields still get their name written; the JsonWriter decides whether to
        // emit "subtitle": null or drop the pair, depending on its serializeNulls setting, which
        // is off by default.
        writer.name("subtitle")
        subtitleAdapter.toJson(writer, nonnullValue.subtitle)
        writer.name("identifier")
        stringAdapter.toJson(writer, nonnullValue.identifier)
        writer.name("@type")
        stringAdapter.toJson(writer, nonnullValue.type)
        writer.name("published")
        stringAdapter.toJson(writer, nonnullValue.published)
        writer.name("modified")
        stringAdapter.toJson(writer, nonnullValue.modified)
        writer.name("language")
        listOfStringAdapter.toJson(writer, nonnullValue.language)
        writer.name("sortAs")
        stringAdapter.toJson(writer, nonnullValue.sortAs)
        writer.name("author")
        listOfContributorAdapter.toJson(writer, nonnullValue.author)
        writer.name("translator")
        listOfContributorAdapter.toJson(writer, nonnullValue.translator)
        writer.name("editor")
        listOfContributorAdapter.toJson(writer, nonnullValue.editor)
        writer.name("artist")
        listOfContributorAdapter.toJson(writer, nonnullValue.artist)
        writer.name("illustrator")
        listOfContributorAdapter.toJson(writer, nonnullValue.illustrator)
        writer.name("letterer")
        listOfContributorAdapter.toJson(writer, nonnullValue.letterer)
        writer.name("penciler")
        listOfContributorAdapter.toJson(writer, nonnullValue.penciler)
        writer.name("colorist")
        listOfContributorAdapter.toJson(writer, nonnullValue.colorist)
        writer.name("inker")
        listOfContributorAdapter.toJson(writer, nonnullValue.inker)
        writer.name("narrator")
        listOfContributorAdapter.toJson(writer, nonnullValue.narrator)
        writer.name("contributor")
        listOfContributorAdapter.toJson(writer, nonnullValue.contributor)
        writer.name("publisher")
        listOfContributorAdapter.toJson(writer, nonnullValue.publisher)
        writer.name("imprint")
        listOfContributorAdapter.toJson(writer, nonnullValue.imprint)
        writer.name("subject")
        listOfSubjectAdapter.toJson(writer, nonnullValue.subject)
        writer.name("readingProgression")
        stringAdapter.toJson(writer, nonnullValue.readingProgression)
        writer.name("description")
        stringAdapter.toJson(writer, nonnullValue.description)
        writer.name("duration")
        floatAdapter.toJson(writer, nonnullValue.duration)
        writer.name("numberOfPages")
        integerAdapter.toJson(writer, nonnullValue.numberOfPages)
        writer.name("abridged")
        booleanAdapter.toJson(writer, nonnullValue.abridged)
        writer.name("belongsTo")
        belongsToAdapter.toJson(writer, nonnullValue.belongsTo)
        writer.endObject()
    }

    /**
     * Only labels the adapter in debug output and error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Metadata)"
}
