package com.evsanor.pressreader.android.publications.model

import app.catalog2.Issue

/**
 * Wraps every newspaper one to one, preserving order; an empty list gives an empty list.
 */
fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView.Publication> {
    return this.map {
        HubItemView.Publication(it)
    }
}

/**
 * Each item maps by its content type; the cast in each branch assumes the type tag matches the
 * content's class, so a mismatch throws ClassCastException. EMPTY yields a placeholder, so output
 * size always equals input size.
 */
fun List<HubItem.FeaturedContent>.featuredContentToHubItemView(): List<HubItemView.FeaturedContent<out HubItem>> {
    return this.map {
        when (it.content.type) {
            FeaturedContent.FeaturedContentHotSpotType.DOCUMENT -> {
                val content = it.content as FeaturedContent.FeaturedContentDocument
                val document = content.data.toFeaturedDocument()
                HubItemView.FeaturedContentDocument(HubItem.FeaturedDocumentItem(document))
            }
            FeaturedContent.FeaturedContentHotSpotType.PUBLICATION -> {
                val content = it.content as FeaturedContent.FeaturedContentPublication
                val newspaper = content.data.toNewspaper()
                HubItemView.FeaturedContentNewspaper(HubItem.Newspaper(newspaper, showReadOnlineButton = true, showTitle = true, showThumbnail = true))
            }
            FeaturedContent.FeaturedContentHotSpotType.EMPTY -> {
                HubItemView.FeaturedContentPlaceholder()
            }
        }
    }
}

fun Document.toFeaturedDocument(): com.evsanor.pressreader.android.publications.model.FeaturedDocument {
    return FeaturedDocument(this)
}

/**
 * Builds a minimal Issue from the featured publication. With no latest issue, the date stays null
 * and height and width fall back to 0.
 */
fun FeaturedPublication.toNewspaper(): Issue {
    return Issue().apply {
        cid = this@toNewspaper.cid
        displayName = this@toNewspaper.displayName
        issueDate = latestIssue?.issueDate
        height = latestIssue?.firstPage?.height ?: 0
        width = latestIssue?.firstPage?.width ?: 0
    }
}
