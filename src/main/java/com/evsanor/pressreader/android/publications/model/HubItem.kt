/*
 * Defines the closed set of item kinds a publications hub list can hold. Data-class variants wrap
 * one payload such as an issue, article, category, filter or text, while object variants are
 * payload-free markers for banners, headers, loaders and placeholders. A companion helper reads
 * services and settings from the shared AppContainer while building a banner list.
 */
package com.evsanor.pressreader.android.publications.model

import app.dialog.ServiceReachability
import app.catalog2.Issue
import j.a.a.a.o1.hotspot.HotspotManager
import app.settings2.AppSettings2
import app.di.AppContainer
import localstore.ui.PublicationKey
import app.fensator.TrialHandle

/**
 * Sealed, so a `when` over HubItem can cover every variant declared here without an else branch.
 */
sealed class HubItem {

    data class Newspaper @JvmOverloads constructor(
        val newspaper: Issue,
        val showTitle: Boolean = true,
        val showDate: Boolean = true,
        val showDownload: Boolean = true,
        val monthYearDateFormat: Boolean = false,
        val showThumbnail: Boolean = true,
        val showReadOnlineButton: Boolean = false,
        val canViewNewspapers: Boolean = true,
        val canViewLatestIssues: Boolean = true,
        val isPageThumbnailEnabled: Boolean = true,
        val isListEnabled: Boolean = true
    ) : HubItem()

    /**
     * The fully qualified type is needed because the nested name Article would otherwise refer to
     * this class itself.
     */
    data class Article(val article: app.issue.layout.Article) : HubItem()

    data class Category(val category: app.catalog2.Category) : HubItem()

    data class NewspaperFilter(val filter: com.evsanor.pressreader.android.core.catalog.NewspaperFilter) : HubItem()

    data class Filter(val filter: PublicationKey) : HubItem()

    /**
     * Qualified for the same reason: inside HubItem, FeaturedContent resolves to this nested
     * class, not the model class it wraps.
     */
    data class FeaturedContent(val content: com.evsanor.pressreader.android.publications.model.FeaturedContent) : HubItem()

    data class FeaturedDocumentItem(val document: FeaturedDocument) : HubItem()

    data class Text(val text: String) : HubItem()

    /**
     * Each object is a single shared instance, so any two Calendar items are equal.
     */
    object Calendar : HubItem()

    object Loader : HubItem()

    object GiftBanner : HubItem()

    object TrialBanner : HubItem()

    object OpenOnboardingBanner : HubItem()

    object OnboardingFinishedBanner : HubItem()

    object AutoDownloadHeader : HubItem()

    object Books : HubItem()

    object ServiceSelectionHeader : HubItem()

    object Sorting : HubItem()

    object FeaturedPlaceholder : HubItem()

    object AdBanner : HubItem()

    companion object {

        // The returned list is never filled, so it is always empty.
        fun buildBannerList(
                hasFineLocationPermission: Boolean,
                requestPermissionForGiftBanner: Boolean,
                trialBannerEligibilityResponse: TrialHandle?,
                openOnboardingBannerEligibilityResponse: TrialHandle?
        ): List<HubItem> {
            AppContainer.getInstance()
            AppContainer.getInstance()
            AppContainer.getInstance()
            val bannerItems = ArrayList<HubItem>()
            val serviceReachability: ServiceReachability = AppContainer.getInstance().billingClient
            serviceReachability.hasSelectedReachable()
            val hotzoneController: HotspotManager = AppContainer.getInstance().documentStore
            val userSettings: AppSettings2 = AppContainer.getInstance().settings
            if (!userSettings.mainPrefs.getBoolean("HS.banner.off", false)) {
            }
            return bannerItems
        }
    }

}
