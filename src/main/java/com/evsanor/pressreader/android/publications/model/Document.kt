/*
 * Moshi models for a document: each format lists its pages, and a thumbnail is optional. Generated
 * adapters require id, title and each page's number and size, and a missing required field fails
 * the parse.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Document(
    val id: Int,
    val title: String,
    val language: String?,
    val readingDirection: String?,
    val ownerId: Int?,
    val thumbnail: Thumbnail?,
    val formats: List<Format>?
) {
    @JsonClass(generateAdapter = true)
    data class Format(
        val contentType: String?,
        val contentId: String?,
        val contentLength: Int?,
        val pages: List<Page>?
    ) {
        @JsonClass(generateAdapter = true)
        data class Page(
            val pageNumber: Int,
            val width: Int,
            val height: Int,
            val imageId: String?
        )
    }

    @JsonClass(generateAdapter = true)
    data class Thumbnail(
        val width: Int?,
        val height: Int?,
        val imageId: String?
    )
}
