/*
 * Applies a map of string settings onto the mutable sections of holder.appConfiguration, as an
 * RxJava Consumer whose accept runs once per emitted map. accept walks the sections in a fixed
 * order: reading, analytics, feature flags, navigation, settings options, about info, OEM build
 * params with their online-view params, pub-hub banners, onboarding, catalog and advertisement.
 * For each key present in the map it converts the string and writes the matching field, so a map
 * may carry only a subset of keys and absent keys leave their fields untouched. After all keys are
 * applied, a few cross-section rules run last: single-title mode disables onboarding, Google Play
 * support is checked on the device through holder.context, and lite mode forces several features
 * off. Because these rules come last, they win over anything the map supplies for the same fields.
 */
package app.settings2

import app.settings2.AppSettings.ChannelFeedArticleAccessMode
import app.settings2.AppSettings.FeedType
import app.settings2.AppSettings.OnlineViewLocation
import app.settings2.AppSettings.SupplementsSort
import app.util.ValueUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.functions.Consumer
import java.util.Locale

/**
 * Keeps no state besides holder. Each call to accept mutates the same appConfiguration objects in
 * place, so the result of several calls depends on their order, and a later map overrides an
 * earlier one only for the keys it contains.
 */
class ConfigMapConsumer<T>(holder: ConfigBundle) : Consumer<Map<String, String>> {
    /**
     * Supplies both the settings sections that accept writes into and the context used for the
     * Google Play services check near the end of accept.
     */
    private val holder: ConfigBundle
    /**
     * Runs top to bottom with no early exit. An exception thrown partway through leaves the fields
     * written before it with their new values, because nothing is staged or rolled back.
     */
    override fun accept(map: Map<String, String>?) {
        val readingSettings = holder.appConfiguration.readingSettings
        // The non-null assertion throws NullPointerException if accept is called with null, before
        // any setting is touched.
        var mapZZ = map!!
        // Each section is fetched once into a local and mutated through it. The run blocks only
        // group one section's keys and do not change behaviour.
        run {
            // Pattern used for the keys below: ?.let runs only when the key is present, and for
            // booleans and ints the field's current value is passed to ValueUtils as the second
            // argument, so the existing setting feeds into the result rather than a fixed default.
            // This key, min_article_length, is written to minArticleWidth.
            mapZZ["min_article_length"]?.let {
                readingSettings.minArticleWidth =
                    ValueUtils.parseIntOr(it, readingSettings.minArticleWidth)
            }
            mapZZ["article_toolbar_pageview_button_enable"]?.let {
                readingSettings.isArticleToolbarPageViewButtonEnabled =
                    ValueUtils.parseBooleanOr(it, readingSettings.isArticleToolbarPageViewButtonEnabled)
            }
            mapZZ["article_toolbar_listen_button_enable"]?.let {
                readingSettings.isArticleToolbarListenButtonEnabled =
                    ValueUtils.parseBooleanOr(it, readingSettings.isArticleToolbarListenButtonEnabled)
            }
            mapZZ["article_toolbar_copy_enable"]?.let {
                readingSettings.isArticleToolbarCopyEnabled =
                    ValueUtils.parseBooleanOr(it, readingSettings.isArticleToolbarCopyEnabled)
            }
            mapZZ["article_hashsymbol_in_hashtag_enable"]?.let {
                readingSettings.isArticleHashsymbolInHashtagEnabled =
                    ValueUtils.parseBooleanOr(it, readingSettings.isArticleHashsymbolInHashtagEnabled)
            }
            mapZZ["article_online_show_byline"]?.let {
                readingSettings.isArticleOnlineShowByLine =
                    ValueUtils.parseBooleanOr(it, readingSettings.isArticleOnlineShowByLine)
            }
            mapZZ["enable_watermarks"]?.let {
                readingSettings.isAddWatermark =
                    ValueUtils.parseBooleanOr(it, readingSettings.isAddWatermark)
            }
            mapZZ["settings_single_tap_zoom_default"]?.let {
                readingSettings.singleTapZoomDefault =
                    ValueUtils.parseBooleanOr(it, readingSettings.singleTapZoomDefault)
            }
            mapZZ["newspaper_navigation_panel_enabled"]?.let {
                readingSettings.isNavigationPanelEnabled =
                    ValueUtils.parseBooleanOr(it, readingSettings.isNavigationPanelEnabled)
            }
            // String settings like this one are stored verbatim, with no trimming or validation,
            // and an empty string replaces the previous value.
            mapZZ["watermark_format"]?.let {
                readingSettings.watermarkFormat = it
            }
            mapZZ["reading_localtts_default"]?.let {
                readingSettings.localTTSDefault =
                    ValueUtils.parseBooleanOr(it, readingSettings.localTTSDefault)
            }
            mapZZ["add_corner_pagemenu"]?.let {
                readingSettings.addCornerPageMenu =
                    ValueUtils.parseBooleanOr(it, readingSettings.addCornerPageMenu)
            }
            mapZZ["offline_actions_supported"]?.let {
                readingSettings.isOfflineActionsSupported =
                    ValueUtils.parseBooleanOr(it, readingSettings.isOfflineActionsSupported)
            }
            mapZZ["show_similar_article"]?.let {
                readingSettings.showSimilarArticle =
                    ValueUtils.parseBooleanOr(it, readingSettings.showSimilarArticle)
            }
            mapZZ["show_bookmark_section"]?.let {
                readingSettings.showBookmarkSection =
                    ValueUtils.parseBooleanOr(it, readingSettings.showBookmarkSection)
            }
            mapZZ["show_longtap_for_page"]?.let {
                readingSettings.showLongTapMenuForEmptyArticle =
                    ValueUtils.parseBooleanOr(it, readingSettings.showLongTapMenuForEmptyArticle)
            }
            mapZZ["open_article_separate_view"]?.let {
                readingSettings.openArticleInSeparateViewController =
                    ValueUtils.parseBooleanOr(it, readingSettings.openArticleInSeparateViewController)
            }
            // Like the neighbouring keys, a non-numeric or empty value keeps the current mode
            // instead of changing it.
            mapZZ["channel_feed_article_access_mode"]?.toIntOrNull()?.let {
                // Reached only with a parsed Int. For example, "2" passes 2 to fromValue, while
                // "two" or "" makes toIntOrNull return null, so this block is skipped.
                val mode = ChannelFeedArticleAccessMode.fromValue(it)
                readingSettings.channelFeedArticleAccessMode = mode
            }
            mapZZ["newsfeed_api_enable_trial"]?.let {
                readingSettings.channelFeedArticleAccessModeTrial =
                    ValueUtils.parseBooleanOr(it, readingSettings.channelFeedArticleAccessModeTrial)
            }
            mapZZ["show_section"]?.let {
                readingSettings.showSection =
                    ValueUtils.parseBooleanOr(it, readingSettings.showSection)
            }
            mapZZ["pageview_impression_threshold"]?.let {
                readingSettings.pageviewImpressionThreshold =
                    ValueUtils.parseIntOr(it, readingSettings.pageviewImpressionThreshold)
            }
            mapZZ["settings_zoom_in_on_page_view_switch_enable"]?.let {
                readingSettings.isZoomInOnPageViewSwitchEnabled =
                    ValueUtils.parseBooleanOr(it, readingSettings.isZoomInOnPageViewSwitchEnabled)
            }
        }
        val analyticsSettings = holder.appConfiguration.analyticsSettings
        run {
            mapZZ["enable_google_analytics"]?.let {
                analyticsSettings.isEnableGoogleAnalytics =
                    ValueUtils.parseBooleanOr(it, analyticsSettings.isEnableGoogleAnalytics)
            }
            // The web id is taken verbatim, so an empty value clears any existing id even when the
            // enable flag stays true.
            mapZZ["enable_google_analytics_web_id"]?.let {
                analyticsSettings.googleAnalyticsWebId = it
            }
        }
        // Filling feature flags before oemBuildParams matters because skip_library_hub_page,
        // further down, reads isBookmarksEnabled and so sees the value this map has just set.
        val featureFlags = holder.appConfiguration.featureFlags
        run {
            // The value written here is provisional. After all keys are applied, a true value is
            // rechecked against Google Play services availability and may be turned off.
            mapZZ["enable_google_play"]?.let {
                featureFlags.isGooglePlayEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isGooglePlayEnabled)
            }
            mapZZ["hotspots_enable"]?.let {
                featureFlags.isHotspotsEnable =
                    ValueUtils.parseBooleanOr(it, featureFlags.isHotspotsEnable)
            }
            mapZZ["favourites_enabled"]?.let {
                featureFlags.isFavouriteEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isFavouriteEnabled)
            }
            mapZZ["hide_sharing"]?.let {
                featureFlags.isHideSharing = ValueUtils.parseBooleanOr(it, featureFlags.isHideSharing)
            }
            mapZZ["vote_enabled"]?.let {
                featureFlags.isVoteEnabled = ValueUtils.parseBooleanOr(it, featureFlags.isVoteEnabled)
            }
            mapZZ["comments_enabled"]?.let {
                featureFlags.isCommentsEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isCommentsEnabled)
            }
            mapZZ["translate_enabled"]?.let {
                featureFlags.isTranslateEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isTranslateEnabled)
            }
            mapZZ["beacons_enabled"]?.let {
                featureFlags.isBeaconsEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isBeaconsEnabled)
            }
            // Comma-separated ids are split, trimmed and lower-cased with Locale.US, so matching
            // does not depend on the device locale, for example the Turkish dotless i. "AB12,
            // cd34" becomes ["ab12", "cd34"]. An empty value becomes a list holding one empty
            // string, and a trailing comma adds an empty entry.
            mapZZ["screenshot_disabled_cid"]?.let {
                featureFlags.screenshotDisabledCids =
                    it.split(",").map { s -> s.trim().lowercase(Locale.US) }
            }
            mapZZ["rate_us_disable"]?.let {
                featureFlags.rateUsPromptDisabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.rateUsPromptDisabled)
            }
            // hide_register is read twice: here into featureFlags.isHideRegister and again in the
            // OEM block into oemBuildParams.hideRegister. Each read passes its own field's current
            // value to parseBooleanOr, so the two fields can end up different.
            mapZZ["hide_register"]?.let {
                featureFlags.isHideRegister = ValueUtils.parseBooleanOr(it, featureFlags.isHideRegister)
            }
            mapZZ["pref_feedback_show_support"]?.let {
                featureFlags.isShowCustomerSupport =
                    ValueUtils.parseBooleanOr(it, featureFlags.isShowCustomerSupport)
            }
            mapZZ["theme_switching_enabled"]?.let {
                featureFlags.isThemeSwitchingEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isThemeSwitchingEnabled)
            }
            mapZZ["smart_flow_enabled"]?.let {
                featureFlags.isSmartFlowEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isSmartFlowEnabled)
            }
            mapZZ["is_interest_search_enabled"]?.let {
                featureFlags.isInterestSearchEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isInterestSearchEnabled)
            }
            mapZZ["is_article_search_v2_enabled"]?.let {
                featureFlags.isArticleSearchV2Enabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isArticleSearchV2Enabled)
            }
            mapZZ["smart_search_enabled"]?.let {
                featureFlags.isSmartSearchEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isSmartSearchEnabled)
            }
            mapZZ["newsfeed_enabled"]?.let {
                featureFlags.isNewsfeedEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isNewsfeedEnabled)
            }
            // Besides setting its own field, this value feeds skip_library_hub_page in the OEM
            // block, and lite mode can force it to false at the end of accept.
            mapZZ["is_bookmarks_enabled"]?.let {
                featureFlags.isBookmarksEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isBookmarksEnabled)
            }
            mapZZ["is_bookmarks_dialog"]?.let {
                featureFlags.isBookmarksDialogEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isBookmarksDialogEnabled)
            }
            mapZZ["is_bookmarks_pageset"]?.let {
                featureFlags.isBookmarksPageSetsEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isBookmarksPageSetsEnabled)
            }
            mapZZ["is_opinion"]?.let {
                featureFlags.isOpinionEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isOpinionEnabled)
            }
            mapZZ["is_userchannel"]?.let {
                featureFlags.isUserChannelEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isUserChannelEnabled)
            }
            mapZZ["is_social_signin"]?.let {
                featureFlags.isSocialSigninEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isSocialSigninEnabled)
            }
            mapZZ["is_piano_signin"]?.let {
                featureFlags.isPianoSigninEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isPianoSigninEnabled)
            }
            // listen_enabled is stored in isRadioSupported. The separate radio_support key in the
            // settings-option block sets settingsOption.isRadioSupport, so the two are
            // independent.
            mapZZ["listen_enabled"]?.let {
                featureFlags.isRadioSupported =
                    ValueUtils.parseBooleanOr(it, featureFlags.isRadioSupported)
            }
            mapZZ["new_paymentflow"]?.let {
                featureFlags.isNewPaymentFlowEnabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.isNewPaymentFlowEnabled)
            }
            mapZZ["use_system_rateus"]?.let {
                featureFlags.useSystemRateUs =
                    ValueUtils.parseBooleanOr(it, featureFlags.useSystemRateUs)
            }
            mapZZ["hyphenation_disabled"]?.let {
                featureFlags.hyphenationDisabled =
                    ValueUtils.parseBooleanOr(it, featureFlags.hyphenationDisabled)
            }
            mapZZ["show_issues_auto_cleanup_option"]?.let {
                featureFlags.showIssuesAutoCleanupOption =
                    ValueUtils.parseBooleanOr(it, featureFlags.showIssuesAutoCleanupOption)
            }
            mapZZ["is_iap_allowed"]?.let {
                featureFlags.isIapAllowed =
                    ValueUtils.parseBooleanOr(it, featureFlags.isIapAllowed)
            }
            mapZZ["gigya_enabled"]?.let {
                featureFlags.isGigyaEnabled = ValueUtils.parseBooleanOr(it, featureFlags.isGigyaEnabled)
            }
        }
        val navigationOptions = holder.appConfiguration.navigationOptions
        run {
            mapZZ["hotspot_map_enable"]?.let {
                navigationOptions.isHotSpotMapEnabled =
                    ValueUtils.parseBooleanOr(it, navigationOptions.isHotSpotMapEnabled)
            }
            mapZZ["settings_catalog_enable"]?.let {
                navigationOptions.isCatalogEnabled =
                    ValueUtils.parseBooleanOr(it, navigationOptions.isCatalogEnabled)
            }
            mapZZ["is_help_enabled"]?.let {
                navigationOptions.isHelpEnabled =
                    ValueUtils.parseBooleanOr(it, navigationOptions.isHelpEnabled)
            }
            mapZZ["is_opiniontrends_enabled"]?.let {
                navigationOptions.isOpinionTrends =
                    ValueUtils.parseBooleanOr(it, navigationOptions.isOpinionTrends)
            }
            mapZZ["is_settings_toolbar_enabled"]?.let {
                navigationOptions.isSettingsToolbarEnabled =
                    ValueUtils.parseBooleanOr(it, navigationOptions.isSettingsToolbarEnabled)
            }
        }
        val settingsOption = holder.appConfiguration.settingsOption
        run {
            mapZZ["pref_feedback_email"]?.let {
                settingsOption.prefFeedbackEmail = it
            }
            mapZZ["pref_feedback_phone_number"]?.let {
                settingsOption.prefFeedbackPhoneNumber = it
            }
            mapZZ["settings_info_enable"]?.let {
                settingsOption.isInfoEnabled =
                    ValueUtils.parseBooleanOr(it, settingsOption.isInfoEnabled)
            }
            mapZZ["settings_tips_enable"]?.let {
                settingsOption.isTipsEnabled =
                    ValueUtils.parseBooleanOr(it, settingsOption.isTipsEnabled)
            }
            mapZZ["settings_background_updates_enable"]?.let {
                settingsOption.isBackgroundUpdatesEnabled =
                    ValueUtils.parseBooleanOr(it, settingsOption.isBackgroundUpdatesEnabled)
            }
            mapZZ["settings_data_storage_path_enable"]?.let {
                settingsOption.isDataStoragePathEnabled =
                    ValueUtils.parseBooleanOr(it, settingsOption.isDataStoragePathEnabled)
            }
            mapZZ["settings_smart_zoom_enable"]?.let {
                settingsOption.isSmartZoomEnabled =
                    ValueUtils.parseBooleanOr(it, settingsOption.isSmartZoomEnabled)
            }
            mapZZ["settings_fullscreen_enable"]?.let {
                settingsOption.isFullscreenEnabled =
                    ValueUtils.parseBooleanOr(it, settingsOption.isFullscreenEnabled)
            }
            mapZZ["settings_fullscreen_highlights_enable"]?.let {
                settingsOption.isFullscreenHighlightsEnabled =
                    ValueUtils.parseBooleanOr(it, settingsOption.isFullscreenHighlightsEnabled)
            }
            mapZZ["settings_postpone_sleep_enable"]?.let {
                settingsOption.isPostponeSleepEnabled =
                    ValueUtils.parseBooleanOr(it, settingsOption.isPostponeSleepEnabled)
            }
            // autoCleanupDefault is written by two keys: settings_autocleanup_default here and
            // auto_cleanup_default at the end of this block. When both are present, the later one
            // wins, and its parse receives the value just set here as the second argument. For
            // example, "7" here and "14" later leave 14, while "7" here and an unparsable later
            // value hand 7 to parseIntOr.
            mapZZ["settings_autocleanup_default"]?.let {
                settingsOption.autoCleanupDefault =
                    ValueUtils.parseIntOr(it, settingsOption.autoCleanupDefault)
            }
            mapZZ["settings_account_management_enable"]?.let {
                settingsOption.isAccountManagementEnabled =
                    ValueUtils.parseBooleanOr(it, settingsOption.isAccountManagementEnabled)
            }
            mapZZ["settings_device_account_management_enable"]?.let {
                settingsOption.isDeviceAccountManagementEnabled =
                    ValueUtils.parseBooleanOr(it, settingsOption.isDeviceAccountManagementEnabled)
            }
            mapZZ["settings_subscription_management_enable"]?.let {
                settingsOption.isSubscriptionManagementEnabled =
                    ValueUtils.parseBooleanOr(it, settingsOption.isSubscriptionManagementEnabled)
            }
            mapZZ["radio_support"]?.let {
                settingsOption.isRadioSupport = ValueUtils.parseBooleanOr(it, settingsOption.isRadioSupport)
            }
            mapZZ["settings_local_tts_available"]?.let {
                settingsOption.isLocalTTSAvailable =
                    ValueUtils.parseBooleanOr(it, settingsOption.isLocalTTSAvailable)
            }
            mapZZ["settings_subscription_change_enable"]?.let {
                settingsOption.isSubscriptionChangeAllowed =
                    ValueUtils.parseBooleanOr(it, settingsOption.isSubscriptionChangeAllowed)
            }
            mapZZ["settings_creditcard_management_enable"]?.let {
                settingsOption.isCreditCardManagementEnabled =
                    ValueUtils.parseBooleanOr(it, settingsOption.isCreditCardManagementEnabled)
            }
            mapZZ["show_time_limited_license_dialog"]?.let {
                settingsOption.showTimeLimitedLicenseDialog =
                    ValueUtils.parseBooleanOr(it, settingsOption.showTimeLimitedLicenseDialog)
            }
            mapZZ["auto_cleanup_default"]?.let {
                settingsOption.autoCleanupDefault =
                    ValueUtils.parseIntOr(it, settingsOption.autoCleanupDefault)
            }
        }
        // The about-screen links are stored as received, with no URL validation or trimming.
        val aboutInfoSettings = holder.appConfiguration.aboutInfoSettings
        run {
            mapZZ["facebook_url"]?.let {
                aboutInfoSettings.facebookUrl = it
            }
            mapZZ["twitter_url"]?.let {
                aboutInfoSettings.twitterUrl = it
            }
            mapZZ["instagram_url"]?.let {
                aboutInfoSettings.instagramUrl = it
            }
            mapZZ["youtube_url"]?.let {
                aboutInfoSettings.youtubeUrl = it
            }
            mapZZ["privacy_policy_url"]?.let {
                aboutInfoSettings.privacyPolicyUrl = it
            }
            mapZZ["legal_url"]?.let {
                aboutInfoSettings.legalUrl = it
            }
        }
        // OEM build parameters mostly follow the same pattern. The exceptions are newsFeedApi,
        // which passes 0 instead of the current value, and skip_library_hub_page, which also
        // depends on the feature flags.
        val oemBuildParams = holder.appConfiguration.oemBuildParams
        run {
            mapZZ["publisherChannel"]?.let {
                oemBuildParams.publisherChannel = it
            }
            mapZZ["publisherPushTopicChannel"]?.let {
                oemBuildParams.publisherPushTopicChannel = it
            }
            mapZZ["homeCollectionId"]?.let {
                oemBuildParams.homeCollectionId = it
            }
            mapZZ["homeCollectionName"]?.let {
                oemBuildParams.homeCollectionName = it
            }
            mapZZ["mandatoryAuthorization"]?.let {
                oemBuildParams.mandatoryAuthorization =
                    ValueUtils.parseBooleanOr(it, oemBuildParams.mandatoryAuthorization)
            }
            mapZZ["singleTitleMode"]?.let {
                oemBuildParams.singleTitleMode =
                    ValueUtils.parseBooleanOr(it, oemBuildParams.singleTitleMode)
            }
            mapZZ["showFreeIcon"]?.let {
                oemBuildParams.showFreeIcon = ValueUtils.parseBooleanOr(it, oemBuildParams.showFreeIcon)
            }
            mapZZ["showFreeIconOnboarding"]?.let {
                oemBuildParams.showFreeIconOnboarding =
                    ValueUtils.parseBooleanOr(it, oemBuildParams.showFreeIconOnboarding)
            }
            mapZZ["showSplashLogin"]?.let {
                oemBuildParams.showSplashLogin =
                    ValueUtils.parseBooleanOr(it, oemBuildParams.showSplashLogin)
            }
            mapZZ["bundlesSupported"]?.let {
                oemBuildParams.bundlesSupported =
                    ValueUtils.parseBooleanOr(it, oemBuildParams.bundlesSupported)
            }
            // Uses the same normalisation as screenshot_disabled_cid: split on commas, then
            // trimmed and lower-cased with Locale.US.
            mapZZ["sample_issues_cids"]?.let {
                oemBuildParams.sampleIssuesCids =
                    it.split(",").map { s -> s.trim().lowercase(Locale.US) }
            }
            mapZZ["useWebRegistration"]?.let {
                oemBuildParams.useWebRegistration =
                    ValueUtils.parseBooleanOr(it, oemBuildParams.useWebRegistration)
            }
            mapZZ["hide_register"]?.let {
                oemBuildParams.hideRegister =
                    ValueUtils.parseBooleanOr(it, oemBuildParams.hideRegister)
            }
            mapZZ["registrationUrl"]?.let {
                oemBuildParams.registrationUrl = it
            }
            mapZZ["web_update_account_url"]?.let {
                oemBuildParams.updateAccountUrl = it
            }
            mapZZ["select_best_front"]?.let {
                oemBuildParams.selectBestFrontImage =
                    ValueUtils.parseBooleanOr(it, oemBuildParams.selectBestFrontImage)
            }
            mapZZ["web_update_subscription_url"]?.let {
                oemBuildParams.webUpdateSubscriptionUrl = it
            }
            // Unlike the neighbouring ints, the second argument to parseIntOr here is 0, not the
            // current newsFeedApi. Whenever this key is present, the field is replaced with
            // FeedType.fromValue of whatever Int results.
            mapZZ["newsFeedApi"]?.let {
                oemBuildParams.newsFeedApi = FeedType.fromValue(ValueUtils.parseIntOr(it, 0))
            }
            mapZZ["autodownloadPromptCount"]?.let {
                oemBuildParams.autodownloadPromptCount =
                    ValueUtils.parseIntOr(it, oemBuildParams.autodownloadPromptCount)
            }
            mapZZ["autodownloadPromptDaysDelay"]?.let {
                oemBuildParams.autodownloadPromptDaysDelay =
                    ValueUtils.parseIntOr(it, oemBuildParams.autodownloadPromptDaysDelay)
            }
            mapZZ["is_free_app"]?.let {
                oemBuildParams.isFreeApp =
                    ValueUtils.parseBooleanOr(it, oemBuildParams.isFreeApp)
            }
            // Derived value: true if the parsed flag is true or bookmarks are disabled. "false"
            // with isBookmarksEnabled false gives true, and "false" with bookmarks enabled gives
            // false. isBookmarksEnabled is the value after this map's feature-flag block. The
            // lite-mode override at the end of accept runs later and does not recompute this
            // field. If the key is absent, nothing is recomputed, even when bookmarks are off.
            mapZZ["skip_library_hub_page"]?.let {
                oemBuildParams.skipLibraryHubPage = ValueUtils.parseBooleanOr(
                    it, oemBuildParams.skipLibraryHubPage)
                            || !holder.appConfiguration.featureFlags.isBookmarksEnabled
            }
            mapZZ["manage_devices_url"]?.let {
                oemBuildParams.manageDevicesUrl = it
            }
            mapZZ["password_recovery_url"]?.let {
                oemBuildParams.passwordRecoveryUrl = it
            }
            mapZZ["show_gdpr_consent_banner"]?.let {
                oemBuildParams.showGdprConsentBanner =
                    ValueUtils.parseBooleanOr(it, oemBuildParams.showGdprConsentBanner)
            }
            mapZZ["is_popup_article_view_allowed"]?.let {
                oemBuildParams.isPopupArticleView =
                    ValueUtils.parseBooleanOr(it, oemBuildParams.isPopupArticleView)
            }
            mapZZ["piano_client_base_url"]?.let {
                oemBuildParams.pianoClientBaseUrl = it
            }
            mapZZ["piano_client_id"]?.let {
                oemBuildParams.pianoClientId = it
            }
            mapZZ["gigya_app_id"]?.let {
                oemBuildParams.gigyaApiKey = it
            }
            mapZZ["gigya_screen_set"]?.let {
                oemBuildParams.gigyaScreenSet = it
            }
            mapZZ["gigya_start_screen"]?.let {
                oemBuildParams.gigyaStartScreen = it
            }
            // Unlike the integer-coded enums elsewhere in accept, this one is looked up from the
            // raw string.
            mapZZ["publication_details_supplements_sort"]?.let {
                val supplementsSort = SupplementsSort.fromValue(it)
                oemBuildParams.publicationDetailsSupplementsSort = supplementsSort
            }
            mapZZ["braze_api_key"]?.let {
                oemBuildParams.brazeApiKey =  it
            }
        }
        // The online-view parameters are a nested object of oemBuildParams and are written in
        // place through it.
        val onlineViewParams = holder.appConfiguration.oemBuildParams.onlineViewParams
        run {
            mapZZ["onlineview_url"]?.let {
                onlineViewParams.onlineViewUrl = it
            }
            mapZZ["onlineview_button_title"]?.let {
                onlineViewParams.onlineViewTitle = it
            }
            mapZZ["onlineview_location"]?.let {
                onlineViewParams.location = try {
                    // The value is used as an index into OnlineViewLocation.values(), so
                    // reordering the enum's entries changes what each number selects. A
                    // non-integer string makes toInt throw NumberFormatException, and a negative
                    // or too-large index throws ArrayIndexOutOfBoundsException. Both are caught
                    // below.
                    OnlineViewLocation.values()[it.toInt()]
                } catch (e: Exception) {
                    // Any failure, including an empty string, selects Unknown. Unlike the other
                    // fields, the previous location is not consulted.
                    OnlineViewLocation.Unknown
                }
            }
        }
        val publicationsHubBannersSettings =
            holder.appConfiguration.publicationsHubBannersSettings
        run {
            // The banner order is stored as one raw string, with no splitting, unlike the
            // onboarding orders below.
            mapZZ["pubhub_banners_order"]?.let {
                publicationsHubBannersSettings.publicationsHubBannersOrder = (
                    it
                )
            }
        }
        val onboardingSettings = holder.appConfiguration.onboardingSettings
        run {
            mapZZ["onboarding_supported"]?.let {
                onboardingSettings.isOnboardingSupported =
                    ValueUtils.parseBooleanOr(it, onboardingSettings.isOnboardingSupported)
            }
            // Split on commas only, without trimming or lower-casing, so "news, sport" yields
            // ["news", " sport"] with a leading space. Copying into java.util.ArrayList produces a
            // mutable list, and an empty value gives one empty entry.
            mapZZ["onboarding_interest_placeholders_order"]?.let {
                val entities = java.util.ArrayList(
                    it.split(",")
                )
                onboardingSettings.interestPlaceholdersOrder = entities
            }
            // Split the same way as the interest order above and stored in its own list.
            mapZZ["onboarding_publication_placeholders_order"]?.let {
                val entities = java.util.ArrayList(
                    it.split(",")
                )
                onboardingSettings.publicationPlaceholdersOrder = entities
            }
        }
        val catalogSettings = holder.appConfiguration.catalogSettings
        run {
            mapZZ["present_issue_as_exemplar"]?.let {
                catalogSettings.presentIssueAsExemplar =
                    ValueUtils.parseBooleanOr(it, catalogSettings.presentIssueAsExemplar)
            }
            mapZZ["non_contextual_search_enabled"]?.let {
                catalogSettings.nonContextualSearchEnabled = (
                    ValueUtils.parseBooleanOr(it, catalogSettings.nonContextualSearchEnabled)
                )
            }
            mapZZ["use_publication_details_order_view"]?.let {
                catalogSettings.usePublicationDetailsAsOrderView =
                    ValueUtils.parseBooleanOr(it, catalogSettings.usePublicationDetailsAsOrderView)
            }
            mapZZ["books_enabled"]?.let {
                catalogSettings.booksSection =
                    ValueUtils.parseBooleanOr(it, catalogSettings.booksSection)
            }
            // defaultAppPanel takes any parsed Int; no range check is applied here.
            mapZZ["defaultAppPanel"]?.let {
                catalogSettings.defaultAppPanel =
                    ValueUtils.parseIntOr(it, catalogSettings.defaultAppPanel)
            }
            mapZZ["issue_open_order_if_not_downloaded"]?.let {
                catalogSettings.issueOpenOrderIfNotDownloaded = (
                    ValueUtils.parseBooleanOr(it, catalogSettings.issueOpenOrderIfNotDownloaded)
                )
            }
            mapZZ["issue_open_order_allow_direct_open"]?.let {
                catalogSettings.issueOpenOrderAllowDirectOpen = (
                    ValueUtils.parseBooleanOr(it, catalogSettings.issueOpenOrderAllowDirectOpen)
                )
            }
            mapZZ["issue_balance_alert"]?.let {
                catalogSettings.issueBalanceAlert =
                    ValueUtils.parseIntOr(it, catalogSettings.issueBalanceAlert)
            }
            // priv_sort_cids is kept as one raw string, unlike the cid lists above that are split
            // and normalised.
            mapZZ["priv_sort_cids"]?.let {
                catalogSettings.cidPrivilege = it
            }
            mapZZ["show_trial_alert"]?.let {
                catalogSettings.isShowTrialAlert =
                    ValueUtils.parseBooleanOr(it, catalogSettings.isShowTrialAlert)
            }
        }
        val advertisementSettings = holder.appConfiguration.advertisementSettings
        run {
            mapZZ["advertisement_display_enabled"]?.let {
                advertisementSettings.isAdvertisementDisplayEnabled =
                    ValueUtils.parseBooleanOr(it, advertisementSettings.isAdvertisementDisplayEnabled)
            }
        }
        // Runs after every key is applied, so single-title mode overrides any onboarding_supported
        // value in the same map. If this map lacks singleTitleMode, its earlier value still
        // applies. This rule only turns onboarding off; clearing single-title mode in a later map
        // does not switch onboarding back on.
        if (oemBuildParams.singleTitleMode) onboardingSettings.isOnboardingSupported = false
        // following lines determine, if Google Play functions may be supported, or not
        if (featureFlags.isGooglePlayEnabled) {
            // Only a true flag is checked, so this can turn Google Play support off but never on.
            // Any result other than ConnectionResult.SUCCESS, such as services missing or needing
            // an update, disables it. The check runs on each accept call that leaves the flag
            // true.
            featureFlags.isGooglePlayEnabled =
                GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(holder.context) == ConnectionResult.SUCCESS
        }
        // Lite mode is not read from the map; it comes from appConfiguration.appMode. It is
        // applied last, so it wins over any map value for these five fields.
        val appMode = holder.appConfiguration.appMode
        run {
            // The values forced here persist. A later accept with lite mode off restores these
            // fields only if its map carries the matching keys.
            if (appMode.isLiteMode) {
                featureFlags.isHideSharing = true
                featureFlags.isBookmarksEnabled = false
                featureFlags.isFavouriteEnabled = false
                featureFlags.isCommentsEnabled = false
                readingSettings.isNavigationPanelEnabled = false
            }
        }
    }

    /**
     * Copies the constructor argument into the read-only holder field, which cannot be replaced
     * after construction.
     */
    init {
        this.holder = holder
    }
}
