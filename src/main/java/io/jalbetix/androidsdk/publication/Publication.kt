/*
 * Holds a parsed publication: metadata plus lists of links, with a Moshi adapter generated from
 * the annotation. links, readingOrder and toc are required, the other lists may be null, and two
 * properties are read from "fp:"-prefixed JSON keys.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Publication(
    val metadata: Metadata,
    val links: List<Link>,
    val readingOrder: List<Link>,
    val resources: List<Link>?,
    val toc: List<Link>,
    val pageList: List<Link>?,
    val landmarks: List<Link>?,
    val loa: List<Link>?,
    val loi: List<Link>?,
    val lot: List<Link>?,
    val lov: List<Link>?,

    @Json(name = "fp:processedResources")
    val processedResources: List<ProcessedResource>?,

    @Json(name = "fp:positionList")
    val positionList: List<Locator>?
) {
    /**
     * An empty companion gives extension functions a Publication.name target.
     */
    companion object
}
