/*
 * Models one featured item as a publication, a document or an empty marker; the private
 * constructor lets only these nested classes extend it, and each one fixes its own type tag for
 * the "type" JSON field.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.Json

abstract class FeaturedContent private constructor(@field:Json(name = "type") val type: FeaturedContentHotSpotType) {

    data class FeaturedContentPublication(
            val id: String?,
            val data: FeaturedPublication
    ) : FeaturedContent(FeaturedContentHotSpotType.PUBLICATION)

    data class FeaturedContentDocument(
            val id: String?,
            val data: Document
    ) : FeaturedContent(FeaturedContentHotSpotType.DOCUMENT)

    class FeaturedContentEmpty : FeaturedContent(FeaturedContentHotSpotType.EMPTY)

    enum class FeaturedContentHotSpotType {
        /**
         * The JSON names map to the capitalised tags, while EMPTY has no annotation and so uses
         * its constant name.
         */
        @Json(name = "Publication") PUBLICATION,
        @Json(name = "Document") DOCUMENT,
        EMPTY
    }

}
