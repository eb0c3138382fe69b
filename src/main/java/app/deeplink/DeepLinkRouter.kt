/*
 * Turns an incoming deep-link Uri into an Intent, wrapped in a Holder and emitted by a Single.
 * https links are first passed through DeepLinkMapper; the mapping then runs on the io scheduler
 * and tries its checks in a fixed order: jwt or token access, then path-based screens, then a
 * second path table that applies only when the app is not in SDK mode, then a shop purchase host.
 * Routing by cid and date goes through buildNewOrderIntent, which looks the issue up in
 * MyLibraryCatalog. Language, exit-button and wakelock query parameters change AppSettings whether
 * or not an intent is found, and the shared accessRunning flag tracks background access calls.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.articles.webbridge.ArticleHtmlController
import app.catalog.net.EmptyStub
import app.catalog.net.GiftedAccessCall
import app.dialog.Holder
import app.issue.download.LibraryItem
import app.issue.download.MyLibraryCatalog
import app.logging.LogRouter
import app.nav.Navigator
import app.settings2.AppSettings
import com.evsanor.pressreader.android.deeplinking.HotspotIntent
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Holds no routing state of its own; the three collaborators supply settings, screen names and
 * library lookups, and the only mutable state is the companion flag.
 */
class DeepLinkRouter(val appConfiguration: AppSettings, val navigationController: Navigator, val myLibraryCatalog: MyLibraryCatalog) {

    /**
     * Chooses between three targets: open an already downloaded issue, show the new-order screen,
     * or show the library screen. Examples: with an item that exists and is downloaded, the issue
     * opens; with module "order" and no item, the new-order screen opens; with module "open", or
     * with an item that is not downloaded, the library screen opens.
     */
    fun buildNewOrderIntent(module: String?, cid: String?, date: String?, order: String?): Intent {
        val intent: Intent
        var issueDate: Date? = null
        if (!TextUtils.isEmpty(date)) {
            try {
                // Dashes and slashes are stripped so that both year-month-day forms parse as
                // yyyyMMdd; a parse failure is logged and leaves issueDate null.
                issueDate = SimpleDateFormat("yyyyMMdd", Locale.US).parse(date!!.replace("/", "").replace("-", ""))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        var item: LibraryItem? = null
        // The library is searched only when a cid and a parsed date both exist, so an empty date
        // always leaves item null.
        if (!TextUtils.isEmpty(cid) && issueDate != null) {
            item = myLibraryCatalog.findByPrefixAndDate(cid!!, issueDate)
        }

        when {
            (item != null && item.isDownloaded()) -> intent = navigationController.createIssueIntent(item)
            // A downloaded item is caught by the first case, so this case in practice means no
            // library item and a module other than "open".
            !"open".equals(module, ignoreCase = true) && (item == null || item.isDownloaded()) -> {
                intent = newViewControllerIntent(navigationController.viewControllerFactory.newOrderControllerName)
                // forceDownload is true only when order is exactly "1"; any other value, including
                // null, gives false.
                intent.putExtra("forceDownload", "1" == order)
                putExtraIfNotEmpty(intent, "new_order_cid", cid)
                putExtraIfNotEmpty(intent, "new_order_date", date)
            }
            else -> {
                intent = newViewControllerIntent(navigationController.viewControllerFactory.libraryControllerName)
                intent.putExtra("forceDownload", "1" == order)
                putExtraIfNotEmpty(intent, "new_order_cid", cid)
                putExtraIfNotEmpty(intent, "new_order_date", date)
            }
        }

        return intent
    }

    /**
     * The intent has no component; the target screen travels only in the forceOpenViewController
     * extra, which is left out when viewID is empty.
     */
    fun newViewControllerIntent(viewID: String): Intent {
        // do not use packageName for intent
        val intent = Intent()
        putExtraIfNotEmpty(intent, "forceOpenViewController", viewID)
        return intent
    }

    fun resolveDeepCommand(deepCommandUri: Uri?): Single<Holder<Intent>> {
        // A null Uri short-circuits to an empty Holder, so no logging or mapping is done.
        if (null == deepCommandUri) {
            val single = Single.just(Holder<Intent>())
            return single
        }
        // query parameters may carry credentials or tokens, so they are not logged
        LogRouter.broadcast.info("DeepLink", "deepCommandUri: ${deepCommandUri.buildUpon().clearQuery().build()}")
        // Only https links go through DeepLinkMapper; any other scheme is mapped as it arrived.
        val resolveUriSingle: Single<Uri> = if ("https" == deepCommandUri.scheme) {
            Single.just(deepCommandUri)
                    .flatMap(DeepLinkMapper<Uri, Uri>(this) as Function<Uri, Single<Uri>>)
        } else {
            Single.just(deepCommandUri)
        }

        // The mapping runs on the io scheduler because it reads the library catalog, changes
        // settings and may start network work.
        val singleIntent = resolveUriSingle.observeOn(Schedulers.io()).map<Holder<Intent>>(object : Function<Uri, Holder<Intent>> {
            @Throws(Exception::class)
            override fun apply(uri: Uri): Holder<Intent> {
                var uri = uri
                val normalized: Uri

                if (!TextUtils.isEmpty(uri.getQueryParameter("pr_link"))) {
                    val linkParameter = uri.getQueryParameter("pr_link")
                    if (linkParameter != null && linkParameter.contains("://")) {
                        normalized = Uri.parse(linkParameter)
                    } else {
                        normalized = Uri.parse(uri.scheme + "://" + uri.host + "/" + linkParameter)
                    }

                    uri = normalized
                }
                // isSdk is true when appMode.isSdkMode is false, and it gates the second routing
                // table below.
                val isSdk = !appConfiguration.appMode.isSdkMode
                val normalizedPath = getNormalizedPath(uri)
                var intent: Intent? = null
                if (!TextUtils.isEmpty(uri.getQueryParameter("jwt"))) {
                    val jwt = uri.getQueryParameter("jwt")
                    // The access call is not awaited: the flag is raised, the call runs on io with
                    // a one-second timeout, any error is swallowed, doFinally clears the flag, and
                    // HotspotIntent is returned at once.
                    accessRunning = true
                    Completable.fromSingle(Single.fromCallable(GiftedAccessCall(EmptyStub(), "jwt", jwt))
                            .subscribeOn(Schedulers.io()))
                            .timeout(1, TimeUnit.SECONDS)
                            .observeOn(Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .andThen(Completable.fromAction { })
                            .onErrorComplete()
                            .doFinally { accessRunning = false }
                            .subscribe()
                    intent = HotspotIntent()
                } else if (!TextUtils.isEmpty(uri.getQueryParameter("token"))) {
                    // The token flow is the same as the jwt flow and passes the value under the
                    // same "jwt" name.
                    val token = uri.getQueryParameter("token")
                    accessRunning = true
                    Completable.fromSingle(Single.fromCallable(GiftedAccessCall(EmptyStub(), "jwt", token))
                            .subscribeOn(Schedulers.io()))
                            .timeout(1, TimeUnit.SECONDS)
                            .observeOn(Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .andThen(Completable.fromAction { })
                            .onErrorComplete()
                            .doFinally { accessRunning = false }
                            .subscribe()
                    intent = HotspotIntent()
                } else if ("download".equals(normalizedPath, ignoreCase = true)) {
                    intent = newViewControllerIntent(navigationController.viewControllerFactory.libraryControllerName)
                    putExtraIfNotEmpty(intent, "new_order_cid", uri.getQueryParameter("cid"))
                    putExtraIfNotEmpty(intent, "new_order_date", uri.getQueryParameter("date"))
                } else if (!("order".equals(normalizedPath, ignoreCase = true) || "open".equals(normalizedPath, ignoreCase = true) && TextUtils.isEmpty(uri.getQueryParameter("article_id")))) {
                    if ("publications".equals(normalizedPath, ignoreCase = true)) {
                        intent = newViewControllerIntent(navigationController.viewControllerFactory.archiveControllerName)
                        val sequence = ArrayList<String>()
                        // Each recognized query name maps to an extra key, and sequence keeps the
                        // keys in query order; for example ?country=ca&type=x gives countrycode
                        // and publication_type in that order.
                        val names = uri.queryParameterNames
                        var queryName: String?
                        for (name in names) {
                            queryName = name
                            if (queryName != null) {
                                var paramName = ""
                                when (queryName) {
                                    "language" -> {
                                        paramName = "language_iso_code"
                                    }
                                    "country" -> {
                                        paramName = "countrycode"
                                    }
                                    "region" -> {
                                        paramName = "region"
                                    }
                                    "category" -> {
                                        paramName = "category"
                                    }
                                    "type" -> {
                                        paramName = "publication_type"
                                    }
                                }
                                if (!TextUtils.isEmpty(paramName)) {
                                    sequence.add(paramName)
                                    putExtraIfNotEmpty(intent, paramName,
                                            uri.getQueryParameter(queryName))
                                }
                            }
                            // The array is rewritten on every pass, so after the loop it holds all
                            // the mapped keys.
                            intent.putExtra("sequence", sequence.toTypedArray())
                        }
                    }
                } else {
                    // A document-id opens the matching library issue, found under the "doc_id_"
                    // prefix; otherwise the archive screen receives the id.
                    val docId = uri.getQueryParameter("document-id")
                    if (null != docId) {
                        val item = myLibraryCatalog.findByIssueId("doc_id_$docId")
                        if (item != null) {
                            intent = navigationController.createIssueIntent(item)
                        } else {
                            intent = newViewControllerIntent(navigationController.viewControllerFactory.archiveControllerName)
                            intent.putExtra("document_id", docId)
                        }
                    } else {
                        // cid falls back to spcontentid. The date defaults to empty, which skips
                        // the library lookup, so "open" then goes to the library screen and
                        // "order" goes to the new-order screen.
                        var cid = uri.getQueryParameter("cid")
                        if (null == cid) {
                            cid = uri.getQueryParameter("spcontentid")
                        }
                        var date = uri.getQueryParameter("date")
                        if (null == date) {
                            date = ""
                        }
                        intent = buildNewOrderIntent(normalizedPath, cid, date,
                                uri.getQueryParameter("forceDownload"))
                    }
                }

                // The second table is consulted only when nothing matched above and isSdk is true.
                if (null == intent && isSdk) {
                    val sdkPath = getNormalizedPath(uri)
                    val hotspotSettings = appConfiguration.navigationOptions
                    var isHotspotMap: Boolean
                    when {
                        ("hotspot_map".equals(sdkPath, ignoreCase = true) && hotspotSettings.isHotSpotMapEnabled).also { isHotspotMap = it } -> {
                            if (isHotspotMap) {
                                intent = newViewControllerIntent(navigationController.viewControllerFactory.homeTitle)

                                putExtraIfNotEmpty(intent, "search", uri.getQueryParameter("search"))

                                // The four map bounds are sent as doubles; a value that does not
                                // parse is logged and skipped, and the other bounds are still
                                // added.
                                arrayOf("northEastLat", "northEastLng", "southWestLat", "southWestLng").forEach {
                                    val value = uri.getQueryParameter(it)
                                    if (null != value && value.isNotEmpty()) {
                                        try {
                                            intent.putExtra(it, value.toDouble())
                                        } catch (e: Throwable) {
                                            e.printStackTrace()
                                        }

                                    }
                                }
                            } else {
                                intent = null
                            }
                        }
                        "channel".equals(sdkPath, ignoreCase = true) -> {
                            // The channel path opens the offline screen in Profile mode with an
                            // optional profile and bookmark.
                            intent = newViewControllerIntent(
                                    navigationController.viewControllerFactory.offlineControllerName
                            )
                            putExtraIfNotEmpty(intent, "mode", ArticleHtmlController.ViewMode.Profile.name)
                            putExtraIfNotEmpty(intent, "profileId", uri.getQueryParameter("profileId"))
                            putExtraIfNotEmpty(intent, "bookmarkId", uri.getQueryParameter("bookmarkId"))
                        }
                        "sign-in".equals(sdkPath, ignoreCase = true) -> {
                            // The sign-in values are copied from the query into extras on the
                            // article screen intent; empty values are left out.
                            intent = newViewControllerIntent(navigationController.viewControllerFactory.articleControllerName)

                            putExtraIfNotEmpty(intent, "username", uri.getQueryParameter("user-name"))
                            putExtraIfNotEmpty(intent, "password", uri.getQueryParameter("password"))
                            putExtraIfNotEmpty(intent, "SERVER_URL", uri.getQueryParameter("server"))
                            putExtraIfNotEmpty(intent, "provider", uri.getQueryParameter("provider"))
                        }
                        "shared".equals(sdkPath, ignoreCase = true) -> {
                            // The shared path sets no intent and only changes settings, so intent
                            // stays null and the purchase check below still runs.
                            with(appConfiguration) {
                                appMode.isSdkMode = true
                                sdkModeOptions.allowAddAccount = false
                                sdkModeOptions.disableSuggestInstallPressReader = true
                                featureFlags.isHideSharing = true

                                featureFlags.isVoteEnabled = false
                                featureFlags.isCommentsEnabled = false
                                featureFlags.isBookmarksEnabled = false
                            }
                        }
                        "issue_gift".equals(sdkPath, ignoreCase = true) -> {
                            intent = newViewControllerIntent(
                                    navigationController.viewControllerFactory.offlineControllerName
                            )
                            putExtraIfNotEmpty(intent, "mode", ArticleHtmlController.ViewMode.Profile.name)
                            putExtraIfNotEmpty(intent, "profileId", uri.getQueryParameter("profileId"))
                            putExtraIfNotEmpty(intent, "bookmarkId", uri.getQueryParameter("bookmarkId"))
                            putExtraIfNotEmpty(intent, "campaignId", uri.getQueryParameter("campaignId"))
                            putExtraIfNotEmpty(intent, "cid", uri.getQueryParameter("cid"))
                        }
                        "news_feed" == sdkPath -> {
                            intent = newViewControllerIntent(
                                    navigationController.viewControllerFactory.offlineControllerName
                            )
                            putExtraIfNotEmpty(intent, "mode", ArticleHtmlController.ViewMode.TopNews.name)
                            putExtraIfNotEmpty(intent, "articleId", uri.getQueryParameter("articleId"))
                        }
                        "open-web-page".equals(sdkPath, ignoreCase = true) -> {
                            intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(uri.getQueryParameter("url"))
                        }
                        "campaign".equals(sdkPath, ignoreCase = true) -> {
                            intent = newViewControllerIntent(
                                    navigationController.viewControllerFactory.detailsControllerName
                            )
                            putExtraIfNotEmpty(intent, "id", uri.getQueryParameter("id"))
                        }
                        "fensator-details".equals(sdkPath, ignoreCase = true) -> {
                            intent = newViewControllerIntent(navigationController.viewControllerFactory.archiveControllerName)
                            putExtraIfNotEmpty(intent, "trial_path", sdkPath)
                        }
                        "fensator-try".equals(sdkPath, ignoreCase = true) -> {
                            intent = newViewControllerIntent(navigationController.viewControllerFactory.archiveControllerName)
                            putExtraIfNotEmpty(intent, "trial_path", sdkPath)
                        }
                        else -> intent = null
                    }
                }

                // The last fallback handles only shop builds opened as an app link whose host is
                // "purchase".
                if (null == intent) {
                    val appSettings = appConfiguration
                    if (appSettings.appMode.isAppLink && appSettings.appBuild.isShop) {
                        when (uri.host) {
                            "purchase" -> {
                                val uriHost = uri.host
                                // cid falls back to maincid, and a missing date becomes empty, so
                                // no library lookup is made.
                                val cid = uri.getQueryParameter("cid") ?: uri.getQueryParameter("maincid")
                                val date = uri.getQueryParameter("date") ?: ""
                                intent = buildNewOrderIntent(
                                        uriHost,
                                        cid,
                                        date,
                                        uri.getQueryParameter("order"))
                            }
                        }
                    }
                }

                // Any language parameter is applied even if empty. Empty clears the locale,
                // "ar-AE" gives Locale("ar", "AE"), and "en" gives Locale("en"); applyLocale runs
                // in every case.
                val language = uri.getQueryParameter("language")
                if (null != language) {

                    with(appConfiguration) {
                        if (TextUtils.isEmpty(language)) {
                            locale = null
                        } else {
                            val langSeparator = language.indexOf("-")
                            // The separator must come after at least one character, so a value
                            // such as "-AE" is passed whole to the single-argument Locale.
                            if (langSeparator > 0) {
                                val lang = language.substring(0, langSeparator)
                                val country = language.substring(langSeparator + 1)

                                // case for ar-AE
                                locale = Locale(lang, country)
                            } else {
                                //case ar, en etc
                                locale = Locale(language)
                            }
                        }
                    }
                    appConfiguration.applyLocale()
                }

                val exitButtonParameter = uri.getQueryParameter("exit_button")
                // The exit button text is set only when non-empty and is never cleared here.
                if (!TextUtils.isEmpty(exitButtonParameter)) {
                    appConfiguration.sdkModeOptions.exitButtonText = exitButtonParameter
                }

                // The wakelock can only be turned on by a link; nothing here turns it off.
                if ("on" == uri.getQueryParameter("wakelock")) {
                    appConfiguration.sdkModeOptions.forceWakeLock = true
                }

                // reloadCatalog is added only when an intent exists and the parameter is exactly
                // "1".
                if (intent != null && "1" == uri.getQueryParameter("reloadCatalog")) {
                    intent.putExtra("reloadCatalog", true)
                }

                // The Holder may wrap a null intent when no route matched.
                return Holder(intent)
            }
        })

        return singleIntent
    }

    /**
     * Null or empty values add no extra, so receivers see a missing key rather than an empty
     * string.
     */
    fun putExtraIfNotEmpty(intent: Intent, name: String, value: String?) {
        if (!TextUtils.isEmpty(value))
            intent.putExtra(name, value)
    }

    /**
     * Returns null or empty paths unchanged; otherwise "/google_index/order/" becomes "order" and
     * "/a/b" becomes "ab".
     */
    fun getNormalizedPath(uri: Uri): String? {
        // removes "google_index" and all slashes from the path
        val path = uri.path
        return if (null == path || path.isEmpty()) path else path.replace("google_index", "").replace("/", "")
    }

    companion object {

        /**
         * Shared by all instances and written from io threads, hence volatile; it is true from the
         * start of an access call until it completes, fails or times out.
         */
        @JvmField
        @Volatile
        var accessRunning: Boolean = false
    }
}
