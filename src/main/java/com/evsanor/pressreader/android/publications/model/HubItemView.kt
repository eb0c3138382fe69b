/*
 * Turns hub model data into the list cells a hub adapter shows and defines those cells. The
 * extension functions wrap newspapers as Publication cells and map featured content by its hot
 * spot type to newspaper, document or placeholder cells. A FeaturedPublication is turned into an
 * Issue built from its latest issue. Each HubItemView subclass passes the base a fixed view type
 * number and the items it shows. Cells with no data of their own count as equal to any instance of
 * their class.
 */
package com.evsanor.pressreader.android.publications.model

import app.catalog2.Issue
import app.ads.AdRequest
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView.Publication> {
    return this.map {
        HubItemView.Publication(it)
    }
}

fun List<HubItem.FeaturedContent>.featuredContentToHubItemView(): List<HubItemView.FeaturedContent<out HubItem>> {
    return this.map {
        when (it.content.type) {
            // The casts below rely on the content's type tag matching its class; if they disagree,
            // the cast throws ClassCastException.
            FeaturedContent.FeaturedContentHotSpotType.DOCUMENT -> {
                val content = it.content as FeaturedContent.FeaturedContentDocument
                val document = content.data.toFeaturedDocument()
                HubItemView.FeaturedContentDocument(HubItem.FeaturedDocumentItem(document))
            }
            FeaturedContent.FeaturedContentHotSpotType.PUBLICATION -> {
                val content = it.content as FeaturedContent.FeaturedContentPublication
                val newspaper = content.data.toNewspaper()
                // Every featured newspaper cell is built with the read-online button, title and
                // thumbnail all switched on.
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
 * If there is no latest issue or no first page, issueDate stays null and the preview size falls
 * back to 0 by 0.
 */
fun FeaturedPublication.toNewspaper(): Issue {
    return Issue().apply {
        cid = this@toNewspaper.cid
        displayName = this@toNewspaper.displayName
        issueDate = latestIssue?.issueDate
        previewHeight = latestIssue?.firstPage?.height ?: 0
        previewWidth = latestIssue?.firstPage?.width ?: 0
    }
}

/**
 * One cell of a hub list: [type] is the adapter view type, [items] the hub items the cell shows.
 * Data subclasses compare by all their fields; [equalsByIds] compares only what identifies the
 * shown items (an issue by cid and date), so a cell whose issues are the same need not rebind.
 */
sealed class HubItemView<T : HubItem>(val type: Int, val items: List<T>) {

    /**
     * Throws IndexOutOfBoundsException on an empty list, which the list-backed cells (sections,
     * rows, grids, filters, categories, banners, featured rows) can have.
     */
    fun firstItem(): T = items[0]

    /**
     * Compares items position by position. For example, two PublicationsRow cells holding the same
     * newspapers in the same order are equal here even if haveIssues or linkedService differ.
     * Cells of different classes or with different item counts are never equal.
     */
    fun equalsByIds(other: HubItemView<*>): Boolean {
        if (javaClass != other.javaClass || items.size != other.items.size) {
            return false
        }
        return items.indices.all { idOf(items[it]) == idOf(other.items[it]) }
    }

    /**
     * A Newspaper counts only by its wrapped issue, so its display flags are ignored; any other
     * item uses its own equals.
     */
    private fun idOf(item: HubItem): Any = when (item) {
        is HubItem.Newspaper -> item.newspaper
        else -> item
    }

    data class PublicationsHeader(
        val header: HubItem.NewspaperFilter,
        val title: String,
        val needShowSeeAll: Boolean
    ) : HubItemView<HubItem.NewspaperFilter>(0, listOf(header))

    data class FeaturedPublications(
        val publications: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(1, publications)

    data class PublicationsSection(
        val publications: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(2, publications)

    /** A grid of publications; HubItemAdapter splits it into PublicationsRow cells before it is shown. */
    data class PublicationsGrid(
        val publications: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(8, publications)

    data class PublicationsRow(
        val publications: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val linkedService: Boolean
    ) : HubItemView<HubItem.Newspaper>(3, publications) {
        fun isLinkedService(): Boolean = linkedService
    }

    data class Publication(val publication: HubItem.Newspaper) : HubItemView<HubItem.Newspaper>(4, listOf(publication))

    data class TextHeader(val text: HubItem.Text) : HubItemView<HubItem.Text>(5, listOf(text))

    data class Filters(val filters: List<HubItem.Filter>) : HubItemView<HubItem.Filter>(6, filters)

    data class Categories(val categories: List<HubItem.Category>) : HubItemView<HubItem.Category>(7, categories)

    data class Books(val books: HubItem.Books) : HubItemView<HubItem.Books>(13, listOf(books))

    /**
     * Equals any other AutoDownloadHeader and hashes to its view type, so a new instance made on
     * each rebuild still matches the old one. The same holds for the other object-only cells
     * below.
     */
    class AutoDownloadHeader : HubItemView<HubItem.AutoDownloadHeader>(14, listOf(HubItem.AutoDownloadHeader)) {
        override fun equals(other: Any?): Boolean = other is AutoDownloadHeader
        override fun hashCode(): Int = type
    }

    class ServiceSelectionHeader : HubItemView<HubItem.ServiceSelectionHeader>(15, listOf(HubItem.ServiceSelectionHeader)) {
        override fun equals(other: Any?): Boolean = other is ServiceSelectionHeader
        override fun hashCode(): Int = type
    }

    class Loader : HubItemView<HubItem.Loader>(16, listOf(HubItem.Loader)) {
        override fun equals(other: Any?): Boolean = other is Loader
        override fun hashCode(): Int = type
    }

    class Calendar : HubItemView<HubItem.Calendar>(17, listOf(HubItem.Calendar)) {
        override fun equals(other: Any?): Boolean = other is Calendar
        override fun hashCode(): Int = type
    }

    /**
     * Typed as plain HubItem, so one banner section can mix item kinds.
     */
    data class BannerSection(val banners: List<HubItem>) : HubItemView<HubItem>(18, banners)

    class Sorting : HubItemView<HubItem.Sorting>(19, listOf(HubItem.Sorting)) {
        override fun equals(other: Any?): Boolean = other is Sorting
        override fun hashCode(): Int = type
    }

    data class FeaturedContentRow(
        val contents: List<HubItem.FeaturedContent>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.FeaturedContent>(20, contents)

    /** A cell of a featured content row: a publication, a document, or a placeholder. */
    sealed class FeaturedContent<T : HubItem>(type: Int, item: T) : HubItemView<T>(type, listOf(item))

    data class FeaturedContentNewspaper(val publication: HubItem.Newspaper) : FeaturedContent<HubItem.Newspaper>(21, publication)

    data class FeaturedContentDocument(val document: HubItem.FeaturedDocumentItem) : FeaturedContent<HubItem.FeaturedDocumentItem>(22, document)

    class FeaturedContentPlaceholder : FeaturedContent<HubItem.FeaturedPlaceholder>(23, HubItem.FeaturedPlaceholder) {
        override fun equals(other: Any?): Boolean = other is FeaturedContentPlaceholder
        override fun hashCode(): Int = type
    }

    data class FeaturedPublicationsHeader(
        val header: HubItem.NewspaperFilter,
        val title: String,
        val featuredTitle: String?,
        val needShowSeeAll: Boolean
    ) : HubItemView<HubItem.NewspaperFilter>(24, listOf(header))

    /**
     * The item list is always HubItem.AdBanner, so equalsByIds treats any two AdBanner cells as
     * equal whatever their adItem. Data equality still compares the request.
     */
    data class AdBanner(val adItem: AdRequest) : HubItemView<HubItem.AdBanner>(25, listOf(HubItem.AdBanner))
}
