/*
 * Holds one page of featured items of any kind with its paging meta; all fields are nullable, so
 * missing keys become null.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedContentHotSpotResponse(
        val items: List<FeaturedContent>?,
        val meta: Meta?
) {
    data class Meta(
            val totalCount: Int?,
            val offset: Int?,
            val limit: Int?
    )
}
