/*
 * Holds the recommended-content page; unlike the hot-spot response, its items are typed to
 * publication entries only, and its Meta is a separate type.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedContentRecommendedResponse(
        val items: List<FeaturedContent.FeaturedContentPublication>?,
        val meta: Meta?
) {
    data class Meta(
            val totalCount: Int?,
            val offset: Int?,
            val limit: Int?
    )
}
