/*
 * Handles a tap on a catalog thumbnail by deciding whether to offer automatic download of future
 * issues before opening the tapped one. loadInto opens free previews at once and stops with an
 * alert when offline. Otherwise it asks about auto-download only when the title has no
 * subscription and a rate limit kept in statePrefs allows it. Every dialog button except the
 * offline OK ends in openIssue, either directly or as the completion callback passed through
 * startDownload to SubscriptionManager.subscribe. openIssue picks the reader, a document view or
 * the router depending on autoOpen, fullscreen and the issue type.
 */
package app.library.items

import android.content.Context
import android.content.DialogInterface

import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.model.Document

import app.article.share.CatalogHelpers
import app.catalog2.Issue
import app.dialog.IssueDetails
import app.di.AppContainer
import app.gallery.BaseReaderActivity
import app.issue.opener.IssueOpener
import app.nav.Navigator
import app.subscriptions.sync.SubscriptionManager
import app.view.util.AppUtils

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper

/**
 * Adds the auto-download prompt and the opening paths to a thumbnail; autoOpen,
 * autoDownloadAllowed and includeServiceName decide which branches below are taken.
 */
open class AutoDownloadItem(
    newspaper: IssueDetails,
    subscription: io.reactivex.disposables.CompositeDisposable,
    baseUrl: String,
    width: Int,
    height: Int,
    val autoOpen: Boolean,
    val autoDownloadAllowed: Boolean,
    val includeServiceName: Boolean,
    mode: NewspaperFilter.FilterMode
) : NewspaperThumbnail(newspaper, subscription, baseUrl, width, height, mode) {

    override fun loadInto(context: Context, fullscreen: Boolean) {
        // Dialogs and the download call use this themed wrapper, while openIssue gets the original
        // context because its branches cast the resolved context to BaseReaderActivity, which a
        // ContextThemeWrapper is not.
        val context2 =
            ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert)

        val appContainer = AppContainer.getInstance()
        val item =
            appContainer.pressMediator.findByPrefixAndDate(newspaper.cid, newspaper.issueDate)

        // Free previews skip both the connectivity check and the auto-download prompt.
        if (item != null && item.isFreePreview) {
            openIssue(context, fullscreen)
            return
        }

        // When offline a tap only shows an alert, and the issue is not opened.
        if (!AppUtils.isOnline()) {
            val dialogBuilder2 = AlertDialog.Builder(context2).apply {
                setTitle(R.string.error_no_internet_connection)
                setMessage(R.string.offline_item_click_promt)
                setPositiveButton(R.string.btn_ok, DismissListener)
            }
            dialogBuilder2.show()
            return
        }

        val sl = AppContainer.getInstance()
        val service = sl.syncManager.defaultService
        var isNewSubscription: Boolean? = false

        // The prompt is considered only when auto-download is allowed for this item, a default
        // service exists and the title has no subscription on it; in every other case
        // isNewSubscription stays false and the issue opens directly.
        if (autoDownloadAllowed && service != null) {

            val subscription =
                SubscriptionManager.findSubscription(newspaper.cid, service)
            if (subscription == null) {
                val settings = sl.settings
                var promptAllowed = !settings.statePrefs.getBoolean(
                    "autodownload_prompt_dont_show", false
                )
                // The prompt is shown a limited number of times per period of days
                if (promptAllowed) {
                    val promptCount = settings.configuration.oemBuildParams.autodownloadPromptCount
                    val promptDaysDelay = settings.configuration.oemBuildParams.autodownloadPromptDaysDelay

                    val timeNow = System.currentTimeMillis()
                    val lastShownDate = settings.statePrefs.getLong(
                        "autodownload_prompt_shown_date", 0
                    )
                    // The shown-times counter resets once promptDaysDelay days have passed since
                    // the last showing, so a delay of 7 days is 7 * 86400000 = 604800000 ms. With
                    // no stored date the default of 0 makes the first check reset.
                    if (timeNow >= lastShownDate + promptDaysDelay * 86400000L) {
                        settings.statePrefs.edit().putInt(
                            "autodownload_prompt_shown_times", 0
                        ).apply()
                    }
                    var shownTimes = settings.statePrefs.getInt(
                        "autodownload_prompt_shown_times", 0
                    )
                    // Each showing within the period raises the counter and stamps the date, so
                    // with autodownloadPromptCount 3 the prompt appears at most three times until
                    // the delay passes again.
                    if (shownTimes < promptCount) {
                        shownTimes++
                        settings.statePrefs.edit().putInt(
                            "autodownload_prompt_shown_times", shownTimes
                        ).apply()
                        settings.statePrefs.edit().putLong(
                            "autodownload_prompt_shown_date",
                            timeNow
                        ).apply()
                        promptAllowed = true
                    } else {
                        promptAllowed = false
                    }
                }
                isNewSubscription = promptAllowed

            }
        }
        val isNewSubscription2 = isNewSubscription ?: false
        if (isNewSubscription2) {

            val hasSupplements = newspaper.hasSupplements()
            val settings = AppContainer.getInstance().settings
            val promptCount = settings.configuration.oemBuildParams.autodownloadPromptCount
            val shownTimes = settings.statePrefs.getInt(
                "autodownload_prompt_shown_times", 0
            )
            // True only on the last permitted showing of the period: with a count of 3 the first
            // two prompts offer Maybe later, and the third, made after the counter reaches 3,
            // offers Don't show this again.
            val dontShowAllowed = shownTimes >= promptCount

            val dialogBuilder = AlertDialog.Builder(context2).apply {
                setTitle(R.string.auto_download_new_issues_question)
                setMessage(R.string.new_issues_will_be_automatically_downloaded)
                // Titles with supplements get two download choices that pass true or false as
                // downloadSupplement; every download choice opens the issue through the completion
                // callback.
                if (hasSupplements) {
                    setNegativeButton(R.string.main_title_and_supplements) { dialog, _ ->
                        dialog.dismiss()
                        startDownload(this@AutoDownloadItem, context2, service!!, true) {
                            openIssue(context, fullscreen)
                        }
                    }
                    setPositiveButton(R.string.main_title_only) { dialog, _ ->
                        dialog.dismiss()
                        startDownload(this@AutoDownloadItem, context2, service!!, false) {
                            openIssue(context, fullscreen)
                        }
                    }
                } else {
                    setPositiveButton(R.string.auto_download) { dialog, _ ->
                        dialog.dismiss()
                        startDownload(this@AutoDownloadItem, context2, service!!, false) {
                            openIssue(context, fullscreen)
                        }
                    }
                }
                // Don't show this again sets the flag read at the top of the subscription branch,
                // which stops the prompt for good; both neutral choices open the issue without
                // subscribing.
                if (dontShowAllowed) {
                    setNeutralButton(R.string.dont_show_this_again) { dialog, _ ->
                        dialog.dismiss()
                        appContainer.settings.statePrefs.edit().putBoolean(
                            "autodownload_prompt_dont_show", true
                        ).apply()
                        openIssue(context, fullscreen)
                    }
                } else {
                    setNeutralButton(R.string.maybe_later) { dialog, _ ->
                        dialog.dismiss()
                        openIssue(context, fullscreen)
                    }
                }
            }
            dialogBuilder.show()

        } else {
            openIssue(context, fullscreen)
        }
    }
    /**
     * Opens the issue in one of three ways: the reader, a document view or the router found for
     * the context.
     */
    open fun openIssue(context: Context, fullscreen: Boolean) {
        // With autoOpen on a fullscreen tap, the issue is identified only by cid and issue date
        // and handed to openOrFetchIssue with isCheckedOne set.
        if (autoOpen && fullscreen) {
            Navigator.findAppContext(context)?.let { appContext ->
                val activity = appContext as BaseReaderActivity
                val pubInfo = NewspaperInfo().apply {
                    title = newspaper.cid
                    date = newspaper.issueDate
                }
                val options = IssueOpener.OpenOptions(pubInfo).apply {
                    isCheckedOne = true
                }
                CatalogHelpers.openOrFetchIssue(activity, options, null)
            }
        } else {
            val issue = newspaper as Issue
            // Document issues open as a document keyed by the numeric cid, with the reading
            // direction taken from rightToLeft.
            if (issue.issueType === Issue.IssueType.Document) {
                val activity = context as BaseReaderActivity
                val cid = newspaper.cid.toInt()
                val title = newspaper.title!!
                val direction = if (issue.rightToLeft) "RTL" else "LTR"
                CatalogHelpers.openDocument(activity, Document(cid, title, null, direction, null, null, null))
            } else {
                Navigator.findRouter(context)?.let { router ->
                    val serviceName = if (includeServiceName) newspaper.serviceName else null
                    val navigator = AppContainer.getInstance().hostConfig
                    navigator.openNewOrderOnDate(router, newspaper.cid, serviceName, newspaper.issueDate)
                }
            }
        }
    }




    companion object {
        /**
         * Subscribes the item's title on the given service. The RetryErrorHandler receives the
         * item, onFinished, the context, the service and the supplement flag, and onFinished is
         * how the dialog buttons open the issue.
         */
        @JvmStatic
        fun startDownload(
            autoDownloadItem: AutoDownloadItem,
            context2: Context,
            service: Service,
            downloadSupplement: Boolean,
            onFinished: () -> Unit,

            ) {
            SubscriptionManager.subscribe(
                autoDownloadItem.newspaper.cid, false, true,
                downloadSupplement, service, RetryErrorHandler(
                    autoDownloadItem, onFinished, context2, service,
                    downloadSupplement  )
            )
        }
    }

    /**
     * A shared, stateless listener that only dismisses the dialog it is attached to.
     */
    object DismissListener: DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
