package com.evsanor.pressreader.android.publications.model

import app.dialog.IssueDetails
import java.io.Serializable
import java.util.Date

data class FeaturedDocument(
        val data: Document
) : IssueDetails, Serializable {

    /**
     * With no thumbnail the preview URL is an empty string, not null.
     */
    override val previewUrl: String = data.thumbnail?.imageId ?: ""
    override val title: String = data.title
    /**
     * A featured document always reports itself as free and without supplements or radio support.
     */
    override val isFree: Boolean = true
    override fun hasSupplements(): Boolean = false
    override val expungeVersion: String = ""
    override val schedule: String? = null
    override val isRadioSupported = false
    override val serviceName: String? = null
    override val issueVersion: Int = 0
    /**
     * The cid is the string form of the document id.
     */
    override val cid = data.id.toString()
    /**
     * The epoch date fills the required field because a document has no issue date.
     */
    override val issueDate: Date = Date(0) // Jan 1, 1970
    override val enableSmart: Boolean = false
    override val previewWidth = data.thumbnail?.width ?: 0
    override val previewHeight = data.thumbnail?.width ?: 0
}
