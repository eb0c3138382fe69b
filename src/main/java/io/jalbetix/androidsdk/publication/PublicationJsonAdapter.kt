/*
 * Reads and writes a Publication as one JSON object, using Moshi's streaming reader and writer.
 * fromJson makes a single pass over the keys, matches each against an options table by index, and
 * hands each value to a field adapter obtained from the Moshi instance. Values are held in local
 * nullable variables until the object is closed. Then the required fields are checked and the
 * Publication is built. toJson writes every key in a fixed order, including the optional ones.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class PublicationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Publication>() {
    /**
     * The index of each name is what selectName returns, so the numbered branches in fromJson must
     * follow this exact order, with "fp:processedResources" at 11 and "fp:positionList" at 12.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("metadata",
        "links",
        "readingOrder",
        "resources",
        "toc",
        "pageList",
        "landmarks",
        "loa",
        "loi",
        "lot",
        "lov",
        "fp:processedResources",
        "fp:positionList")

    private val metadataAdapter: JsonAdapter<Metadata> = moshi.adapter<Metadata>(Metadata::class.java,
        emptySet(), "metadata")

    /**
     * This adapter and linkListAdapter are built for the same List<Link> type; in fromJson this
     * one reads the required lists, where a JSON null throws.
     */
    private val linksAdapter: JsonAdapter<List<Link>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java),
            emptySet(), "links")

    /**
     * Reads the optional lists, whose JSON null is stored as null without an error.
     */
    private val linkListAdapter: JsonAdapter<List<Link>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java),
            emptySet(), "resources")

    private val processedResourceListAdapter: JsonAdapter<List<ProcessedResource>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ProcessedResource::class.java),
            emptySet(), "processedResources")

    private val locatorListAdapter: JsonAdapter<List<Locator>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Locator::class.java),
            emptySet(), "positionList")

    /**
     * Any key may arrive in any order. A repeated key overwrites the earlier value, and the
     * required fields are checked only after the whole object has been read.
     */
    override fun fromJson(reader: JsonReader): Publication {
        var metadata: Metadata? = null
        var links: List<Link>? = null
        var readingOrder: List<Link>? = null
        var resources: List<Link>? = null
        var toc: List<Link>? = null
        var pageList: List<Link>? = null
        var landmarks: List<Link>? = null
        var loa: List<Link>? = null
        var loi: List<Link>? = null
        var lot: List<Link>? = null
        var lov: List<Link>? = null
        var processedResources: List<ProcessedResource>? = null
        var positionList: List<Locator>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A metadata key present with a JSON null throws here, which is a different error
                // from the key being absent.
                0 -> metadata = metadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadata", "metadata", reader)
                1 -> links = linksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "links", reader)
                2 -> readingOrder = linksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("readingOrder", "readingOrder", reader)
                // A null or absent "resources" leaves the variable null, which the constructor
                // accepts.
                3 -> resources = linkListAdapter.fromJson(reader)
                4 -> toc = linksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toc", "toc", reader)
                5 -> pageList = linkListAdapter.fromJson(reader)
                6 -> landmarks = linkListAdapter.fromJson(reader)
                7 -> loa = linkListAdapter.fromJson(reader)
                8 -> loi = linkListAdapter.fromJson(reader)
                9 -> lot = linkListAdapter.fromJson(reader)
                10 -> lov = linkListAdapter.fromJson(reader)
                // The prefixed keys map to the unprefixed properties processedResources and
                // positionList.
                11 -> processedResources = processedResourceListAdapter.fromJson(reader)
                12 -> positionList = locatorListAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing metadata, links, readingOrder or toc throws; for example, an object with only
        // "metadata" and "links" fails on readingOrder.
        return Publication(
                metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader),
                links = links ?: throw Util.missingProperty("links", "links", reader),
                readingOrder = readingOrder ?: throw Util.missingProperty("readingOrder", "readingOrder", reader),
                resources = resources,
                toc = toc ?: throw Util.missingProperty("toc", "toc", reader),
                pageList = pageList,
                landmarks = landmarks,
                loa = loa,
                loi = loi,
                lot = lot,
                lov = lov,
                processedResources = processedResources,
                positionList = positionList
        )
    }

    /**
     * A null Publication is refused unless this adapter is wrapped with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: Publication?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("metadata")
        metadataAdapter.toJson(writer, value_.metadata)
        writer.name("links")
        linksAdapter.toJson(writer, value_.links)
        writer.name("readingOrder")
        linksAdapter.toJson(writer, value_.readingOrder)
        writer.name("resources")
        // Optional lists are passed even when null, so the key is always named; whether a null
        // value reaches the output depends on the list adapter and the writer settings.
        linkListAdapter.toJson(writer, value_.resources)
        writer.name("toc")
        linksAdapter.toJson(writer, value_.toc)
        writer.name("pageList")
        linkListAdapter.toJson(writer, value_.pageList)
        writer.name("landmarks")
        linkListAdapter.toJson(writer, value_.landmarks)
        writer.name("loa")
        linkListAdapter.toJson(writer, value_.loa)
        writer.name("loi")
        linkListAdapter.toJson(writer, value_.loi)
        writer.name("lot")
        linkListAdapter.toJson(writer, value_.lot)
        writer.name("lov")
        linkListAdapter.toJson(writer, value_.lov)
        // The prefixed names written here match the options table, so the output can be read back
        // by fromJson.
        writer.name("fp:processedResources")
        processedResourceListAdapter.toJson(writer, value_.processedResources)
        writer.name("fp:positionList")
        locatorListAdapter.toJson(writer, value_.positionList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Publication)"
}
