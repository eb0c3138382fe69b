/*
 * Holds one issue's details and derives what a library tile needs: the thumbnail request, the
 * formatted issue date, the access type and the click handler. buildThumbnailUrl picks a source in
 * priority order. A preview URL comes first, then a config-based image for document issues, then a
 * query on baseUrl built from the issue or its parent. Subclasses must implement loadInto and may
 * override the URL, click action, access type, bitmap transform and smart flag, while Java
 * subclasses read the constructor fields directly.
 */
package app.library.items

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.text.format.DateFormat
import app.article.share.CatalogHelpers
import app.catalog2.Issue
import app.comments.ConfigLoader
import app.di.AppContainer
import app.dialog.IssueDetails
import app.gallery.BaseReaderActivity
import app.image.loader.ThumbnailSizes
import app.issue.opener.IssueOpener
import app.pdf.glide.ThumbnailModel
import com.bumptech.glide.load.model.GlideUrl
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Locale

abstract class NewspaperThumbnail(
    // Java subclasses read these as fields
    @JvmField var newspaper: IssueDetails,
    @JvmField val subscription: CompositeDisposable,
    @JvmField val baseUrl: String,
    @JvmField val width: Int,
    @JvmField val height: Int,
    val mode: NewspaperFilter.FilterMode
) {

    /**
     * Read once at construction, so a later app mode change does not affect an existing thumbnail.
     */
    val smartEnabled: Boolean = AppContainer.getInstance().sessionManager.appMode.isSmartEdition
    /**
     * title and enableSmart are cached on first access, so reassigning newspaper afterwards does
     * not refresh them.
     */
    val title: String by lazy {
        newspaper.title.orEmpty()
    }
    private val enableSmart: Boolean by lazy {
        newspaper.enableSmart
    }


    /**
     * A new controller is built on each read. Downloading marks the item kept, Cloud resets its
     * kept state, and any other state opens or fetches the issue, which requires the activity to
     * be a BaseReaderActivity.
     */
    open val clickAction: DownloadStateController
        get() = DownloadStateController(newspaper, subscription) { activity, info ->
            if (info.status == NewspaperDownloadProgress.State.Downloading) {
                info.item?.markKept()
            } else if (info.status == NewspaperDownloadProgress.State.Cloud) {
                info.item?.resetKeptState(false)
            } else {
                val newspaperInfo = NewspaperInfo()
                newspaperInfo.title = newspaper.cid
                newspaperInfo.date = newspaper.issueDate
                newspaperInfo.folder = newspaper.serviceName
                newspaperInfo.type = Issue.parseSchedule(newspaper.schedule)
                CatalogHelpers.openOrFetchIssue(activity as BaseReaderActivity, IssueOpener.OpenOptions(newspaperInfo), null)
            }
        }

    open fun buildThumbnailUrl(): Any {
        if (newspaper.previewUrl != null) {
            // The requested width is snapped to a supported size by ThumbnailSizes rather than
            // passed as given.
            return GlideUrl("${newspaper.previewUrl}?width=${ThumbnailSizes.nearestWidth(width)}")
        }

        var issue: IssueDetails = newspaper
        if (issue is Issue) {
            if (issue.type == Issue.IssueType.Document) {
                // Document issues are fetched from the configured host plus the thumbnail image id;
                // this throws if no config has been loaded yet.
                val value = ConfigLoader.getConfigSubject().value!!
                return ThumbnailModel.create(String.format("%s%s", value.name, issue.thumbnailImageId), "?${newspaper.cid}")
            }
        }

        // The night edition's thumbnail is shown unless latest issue dates are listed
        val nightEdition = (issue as? Issue)?.parent
        // The parent replaces the issue whenever one exists, except in LatestIssueDates mode,
        // where the issue's own thumbnail is kept.
        if (nightEdition != null && mode !== NewspaperFilter.FilterMode.LatestIssueDates) {
            issue = nightEdition
        }

        // For cid abc, version 3, no date, an empty expungeVersion and width 0, the query is
        // ?cid=abc&page=1&v=3.
        val sb = StringBuilder("?cid=" + issue.cid)
        sb.append("&page=1")

        val issueDate = issue.issueDate
        if (issueDate != null) {
            sb.append("&date=").append(ISSUE_DATE_FORMAT.format(issueDate))
        }
        sb.append("&v=").append(issue.issueVersion)
        if (!TextUtils.isEmpty(issue.expungeVersion)) {
            sb.append("&ver=").append(issue.expungeVersion)
        }
        // A width of zero or less leaves the width parameter out.
        if (width > 0) {
            sb.append("&width=").append(ThumbnailSizes.nearestWidth(this.width))
        }


        return ThumbnailModel.create(baseUrl, sb.toString())
    }

    /**
     * Returns an empty string when no issue date is set. Otherwise it gives either month and year,
     * or the weekday abbreviation plus the device's medium date format.
     */
    fun formatIssueDate(isMonthYearOnly: Boolean): String {
        val issueDate = newspaper.issueDate ?: return ""
        return if (isMonthYearOnly) {
            SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(issueDate)
        } else {
            SimpleDateFormat("EEE", Locale.getDefault()).format(issueDate) + ", " + DateFormat.getMediumDateFormat(AppContainer.getInstance().appContext).format(issueDate)
        }
    }

    /**
     * Computed on each read. Membership in the sample issue list wins over everything else. A free
     * issue counts as Free only in smart edition mode with the hotzone inactive, and New is never
     * returned by this getter.
     */
    open val accessType: AccessType
        get() {
            val issueStatus = AppContainer.getInstance().documentStore
            val hotzoneActive = issueStatus.hotzoneEnabled && issueStatus.status.isActive

            return when {
                AppContainer.getInstance().sessionManager.oemBuildParams.sampleIssuesCids.contains(newspaper.cid) -> {
                    AccessType.SampleIssue
                }
                newspaper.isFree && smartEnabled && !hotzoneActive -> {
                    AccessType.Free
                }
                else -> {
                    AccessType.None
                }
            }
        }

    abstract fun loadInto(context: Context, resetLoading: Boolean)

    /**
     * The default passes the bitmap through unchanged.
     */
    open fun transformBitmap(bitmap: Bitmap): Bitmap {
        return bitmap
    }

    open fun isEnableSmart(): Boolean = enableSmart
    companion object {
        /**
         * The fixed US locale keeps the date part of thumbnail queries in the same yyyyMMdd form
         * on every device.
         */
        @JvmField
        val ISSUE_DATE_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.US)
        @JvmField
        val EMPTY: NewspaperThumbnail? = null
    }

    enum class AccessType {
        None, Free, SampleIssue, New
    }

}
