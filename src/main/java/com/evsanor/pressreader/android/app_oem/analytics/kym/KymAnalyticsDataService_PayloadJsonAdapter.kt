/*
 * Converts KymAnalyticsDataService.Payload to and from a JSON object of twelve string fields,
 * keyed by the names in options. fromJson reads the keys in any order into locals. It tracks in a
 * bit mask which defaultable parameters were present, then builds the payload through Kotlin's
 * synthetic defaults constructor, which it finds by reflection once and caches. toJson writes
 * every property back under the same keys in a fixed order. Both directions share stringAdapter
 * and pageNumberAdapter, taken from the Moshi instance passed to the constructor.
 */
package com.evsanor.pressreader.android.app_oem.analytics.kym

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class KymAnalyticsDataService_PayloadJsonAdapter(moshi: Moshi) :
        JsonAdapter<KymAnalyticsDataService.Payload>() {
    /**
     * The position of each name here is what selectName returns and what the branches in fromJson
     * match on, so reordering the names would send values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "timestamp", "userID", "email",
            "app_version", "appID", "cid", "issue_date",
            "device_type", "OS", "OS_version", "page_number")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "action")

    /**
     * Kept apart from stringAdapter because page_number is the only field whose explicit JSON null
     * does not fail the read.
     */
    private val pageNumberAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "pageNumber")

    /**
     * Filled on the first fromJson and volatile so other threads see the finished lookup; a race
     * at worst repeats the reflection lookup.
     */
    @Volatile
    private var constructorRef: Constructor<KymAnalyticsDataService.Payload>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(KymAnalyticsDataService.Payload)"
    }

    override fun fromJson(reader: JsonReader): KymAnalyticsDataService.Payload {
        reader.beginObject()
        // All bits set means every defaultable parameter takes its default; reading a field clears
        // the bit at its parameter position (1 timestamp, 5 appID, 9 OS, 11 page_number). Example:
        // JSON with only timestamp and OS of these gives -1 & ~0x2 & ~0x200, so bits 5 and 11 stay
        // set and appId and pageNumber get their defaults.
        var mask = -1
        var action: String? = null
        var timestamp: String? = null
        var userId: String? = null
        var email: String? = null
        var appVersion: String? = null
        var appId: String? = null
        var cid: String? = null
        var issueDate: String? = null
        var deviceType: String? = null
        var os: String? = null
        var osVersion: String? = null
        var pageNumber: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped along with their values, so extra keys never
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a non-null field fails at once; an absent field is
                // only caught after the loop, by missingProperty.
                0 -> action = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("action", "action", reader)
                1 -> {
                    timestamp = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> userId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userID", "userID", reader)
                3 -> email = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("email", "email", reader)
                4 -> appVersion = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("appVersion", "app_version", reader)
                5 -> {
                    appId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("appID", "appID", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> cid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cid", "cid", reader)
                7 -> issueDate = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("issueDate", "issue_date", reader)
                8 -> deviceType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deviceType", "device_type", reader)
                9 -> {
                    os = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("os", "OS", reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> osVersion = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("osVersion", "OS_version", reader)
                11 -> {
                    // JSON null is accepted here and the bit is still cleared, so a present null
                    // replaces the constructor default.
                    pageNumber = pageNumberAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
            }
        }
        reader.endObject()
        // The signature is the twelve String parameters plus the Int mask and the marker type that
        // together select the defaults constructor.
        val localConstructor: Constructor<KymAnalyticsDataService.Payload> = constructorRef
                ?: KymAnalyticsDataService.Payload::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // timestamp, appId and os go in unchecked: when they are absent their mask bits are still
        // set, so the constructor uses its defaults instead of the nulls. The last null fills the
        // marker parameter.
        return localConstructor.newInstance(
                action ?: throw Util.missingProperty("action", "action", reader),
                timestamp,
                userId ?: throw Util.missingProperty("userID", "userID", reader),
                email ?: throw Util.missingProperty("email", "email", reader),
                appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
                appId,
                cid ?: throw Util.missingProperty("cid", "cid", reader),
                issueDate ?: throw Util.missingProperty("issueDate", "issue_date", reader),
                deviceType ?: throw Util.missingProperty("deviceType", "device_type", reader),
                os,
                osVersion ?: throw Util.missingProperty("osVersion", "OS_version", reader),
                pageNumber,
                mask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: KymAnalyticsDataService.Payload?) {
        if (value == null) {
            // The adapter is non-null only, so callers that need null support must wrap it with
            // nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, in the same order as options; no key is left out for
        // a default or missing value.
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value.action)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("userID")
        stringAdapter.toJson(writer, value.userId)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("app_version")
        stringAdapter.toJson(writer, value.appVersion)
        writer.name("appID")
        stringAdapter.toJson(writer, value.appId)
        writer.name("cid")
        stringAdapter.toJson(writer, value.cid)
        writer.name("issue_date")
        stringAdapter.toJson(writer, value.issueDate)
        writer.name("device_type")
        stringAdapter.toJson(writer, value.deviceType)
        writer.name("OS")
        stringAdapter.toJson(writer, value.os)
        writer.name("OS_version")
        stringAdapter.toJson(writer, value.osVersion)
        writer.name("page_number")
        pageNumberAdapter.toJson(writer, value.pageNumber)
        writer.endObject()
    }
}
