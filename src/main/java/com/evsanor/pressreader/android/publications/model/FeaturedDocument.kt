/*
 * Wraps a Document so code that expects IssueDetails can use it. It takes the preview image, title
 * and id from the document and returns fixed values for every other property: free, no
 * supplements, no radio, version 0.
 */
package com.evsanor.pressreader.android.publications.model

import app.dialog.IssueDetails
import java.io.Serializable
import java.util.Date

data class FeaturedDocument(
        val data: Document
) : IssueDetails, Serializable {

    /**
     * Without a thumbnail, the preview id is an empty string.
     */
    override fun getPreviewUrl(): String = data.thumbnail?.imageId ?: ""
    override fun getTitle(): String = data.title
    override fun isFree(): Boolean = true
    override fun hasSupplements(): Boolean = false
    override fun getExpungeVersion(): String = ""
    override fun getSchedule(): String? = null
    override fun isRadioSupported() = false
    override fun getServiceName(): String? = null
    override fun getIssueVersion(): Int = 0
    /**
     * The document id is turned into text to serve as the cid.
     */
    override fun getCid() = data.id.toString()
    override fun getIssueDate(): Date = Date(0) // Jan 1, 1970
    override fun getEnableSmart(): Boolean = false
    /**
     * These default to 0 when the document has no thumbnail.
     */
    val previewWidth = data.thumbnail?.width ?: 0
    val previewHeight = data.thumbnail?.height ?: 0
}
