/*
 * Builds one tracking event per call and posts it as JSON. createPayload fills a Payload from the
 * default service's account, the app's package data, the library item and the device. send then
 * serialises it with the shared Moshi adapter and posts it with OkHttp to the tracking url of the
 * config repository's last configuration. The post is synchronous: send blocks the calling thread
 * until the response arrives, and throws IOException when the request fails or the answer is not a
 * success.
 */
package com.evsanor.pressreader.android.app_oem.analytics.kym

import android.content.Context
import android.os.Build
import app.analytics.kym.config.KymAnalyticsConfigRepository
import app.dialog.ServiceRepository
import app.issue.download.LibraryItem
import app.view.util.AppUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Builds issue download/read events for the signed-in account and posts them as JSON to the
 * tracking url of the last loaded config. No tracking url means nothing is sent.
 */
class KymAnalyticsDataService(
        private val context: Context,
        private val configRepository: KymAnalyticsConfigRepository,
        private val serviceRepository: ServiceRepository,
        private val client: OkHttpClient = OkHttpClient()
) {

    /**
     * Built once per service instance and reused by every send.
     */
    private val payloadAdapter: JsonAdapter<Payload> = Moshi.Builder().build().adapter(Payload::class.java)

    /** One event; the JSON names are the ones the tracking server reads. */
    @JsonClass(generateAdapter = true)
    class Payload(
            val action: String,
            val timestamp: String = now(),
            @Json(name = "userID") val userId: String,
            val email: String,
            @Json(name = "app_version") val appVersion: String,
            @Json(name = "appID") val appId: String = "",
            val cid: String,
            @Json(name = "issue_date") val issueDate: String,
            @Json(name = "device_type") val deviceType: String,
            @Json(name = "OS") val os: String = "Android",
            @Json(name = "OS_version") val osVersion: String,
            @Json(name = "page_number") var pageNumber: String? = null
    )

    /**
     * Missing values become empty strings rather than nulls, so every field except pageNumber
     * always appears in the JSON. Moshi leaves null values out by default, so pageNumber appears
     * only when it has been set; timestamp and os keep their defaults.
     */
    fun createPayload(action: String, item: LibraryItem): Payload {
        // When getDefaultService returns null, both userId and email are empty strings.
        val service = serviceRepository.getDefaultService()
        // deviceType depends only on AppUtils.deviceScreenSize: a value of 4 gives "Tablet", while
        // 3 or less gives "Phone".
        return Payload(
                action = action,
                userId = service?.userName ?: "",
                email = service?.userInfo?.email ?: "",
                appVersion = appVersion(),
                appId = context.packageName,
                cid = item.cid ?: "",
                issueDate = item.dateString ?: "",
                deviceType = if (AppUtils.deviceScreenSize > 3) "Tablet" else "Phone",
                osVersion = Build.VERSION.RELEASE ?: ""
        )
    }

    @Throws(IOException::class)
    fun send(payload: Payload) {
        // The configuration is read again on every send, so a configuration loaded later applies
        // to the next event. A null configuration, a null url or an empty url ends the call with
        // no request and no error.
        val url = configRepository.lastConfiguration?.trackingUrl
        if (url.isNullOrEmpty()) {
            return
        }
        // The JSON string is encoded as UTF-8 and sent with the content type named here.
        val body = payloadAdapter.toJson(payload).toRequestBody("application/json; charset=utf-8".toMediaType())
        // execute runs the call on the calling thread. use closes the response both when the
        // status check passes and when it throws.
        client.newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
            if (!response.isSuccessful) {
                // Any status outside 200 to 299 fails: a 404, for example, throws "Tracking
                // request failed: 404". Network errors reach the caller as the IOException thrown
                // by execute.
                throw IOException("Tracking request failed: " + response.code)
            }
        }
    }

    /**
     * A failed package lookup or a null versionName gives an empty string instead of an exception.
     */
    private fun appVersion(): String =
            try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            } catch (e: Exception) {
                ""
            }

    /**
     * now() runs each time a Payload is built without an explicit timestamp, so the timestamp
     * records when the event was created, not when it was sent.
     */
    companion object {
        private fun now(): String {
            // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
            // The zone is set to UTC so that the literal Z suffix is true, and the result is
            // precise to the second.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.format(Date())
        }
    }
}
