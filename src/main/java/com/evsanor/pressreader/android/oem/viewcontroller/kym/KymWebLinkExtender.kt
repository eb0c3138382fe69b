/*
 * Builds URLs for the web views: it adds device, locale, screen and issue details to rich-media
 * links, and it assembles a path-style URL from a string resource. Device and app values are read
 * once at construction. The screen dimension is recomputed on each use. Both builders use the same
 * locale and dimension values and the same US-locale yyyyMMdd date format.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.content.Context
import android.net.Uri
import android.os.Build
import app.main.tasks.alert.AppToken
import app.dialog.ServiceRepository
import app.catalog2.Issue
import app.article.share.RichMediaLinkProvider
import app.ui.misc.PageName
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class KymWebLinkExtender(private val context: Context, private val appToken: AppToken, private val serviceManager: ServiceRepository) : RichMediaLinkProvider {
    /**
     * The OS version, package name, locale and app version are captured once when the object is
     * created. A later locale change is not reflected in the URLs this object builds.
     */
    private val androidVersion: String? = Build.VERSION.RELEASE
    private val packageName: String? = context.packageName
    private val locale: String = Locale.getDefault().toString()
    private val appVersionName: String? = context.packageManager.getPackageInfo(packageName, 0).versionName

    // Screen size in density-independent pixels, formatted as "WxH"
    private val dimension: String
        get() {
            // Pixel sizes are divided by density and truncated. For example, 1080x1920 at density
            // 2.625 gives "411x731".
            val p = AppUtils.getDisplaySize(context)
            return (p.x / AppUtils.density).toInt().toString() + "x" + (p.y / AppUtils.density).toInt().toString()
        }

    override fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String {
        // Only links containing the substring param=1 are extended. Any other URL is returned
        // unchanged.
        if (!url.contains("param=1"))
            return url
        // appendQueryParameter encodes each value. The date uses Locale.US so the digits in the
        // issue date stay ASCII.
        return Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("OS", OS_ANDROID)
                .appendQueryParameter("OSVersion", androidVersion)
                .appendQueryParameter("appID", packageName)
                .appendQueryParameter("webviewName", "reading")
                .appendQueryParameter("locale", locale)
                .appendQueryParameter("dimension", dimension)
                .appendQueryParameter("appToken", appToken.getToken(AppToken.TokenType.WEBVIEW))
                .appendQueryParameter("issueDate", SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate))
                .appendQueryParameter("cid", cid)
                .build().toString()
    }

    fun webContentUrl(pageName: PageName, newspaper: Issue?, width: Int? = null): String {

        val service = serviceManager.defaultService

        val serviceId: String?

        if (service?.isDeviceAccount == true) {

            serviceId = ""

        } else {

            // When no default service exists, this template produces the text "null" instead of an
            // empty segment.
            serviceId = "${service?.expiryTime}"

        }

        val issueDate = newspaper?.latestIssueDate?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) } ?: ""

        // The key is used first, then cid, then an empty segment when the issue or both values are
        // null.
        val key = newspaper?.key ?: newspaper?.cid ?: ""

        val suffix = ""

        // A given width is converted from pixels to dp as a single number; for example, 1200 at
        // density 2 gives "600". Without a width, the "WxH" string is used.
        val size = if (width == null) dimension else (width / AppUtils.density).toInt().toString()

        // Empty values still leave their slashes, so every segment keeps its position in the path.
        return "${context.getString(R.string.kym_html_view_url)}${pageName.value}/$locale/$size/1/$androidVersion/$packageName/$appVersionName/$serviceId/$issueDate/$key/$suffix/"
    }

    companion object {

        const val OS_ANDROID = "1"
    }
}
