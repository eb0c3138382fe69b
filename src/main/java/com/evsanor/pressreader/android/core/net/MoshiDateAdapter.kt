/*
 * Converts java.util.Date values to and from JSON strings for Moshi, parsing through
 * AppUtils.parseIsoDate and printing the epoch millis with Joda's ISO dateTime formatter.
 */
package com.evsanor.pressreader.android.core.net

import app.view.util.AppUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.util.Date
import org.joda.time.format.ISODateTimeFormat

class MoshiDateAdapter : JsonAdapter<Date>() {

    /**
     * Any exception while reading or parsing yields null instead of propagating.
     */
    override fun fromJson(reader: JsonReader): Date? = try {
        AppUtils.parseIsoDate(reader.nextString())
    } catch (e: Exception) {
        null
    }

    override fun toJson(writer: JsonWriter, value: Date?) {
        value?.run {
            writer.value(ISODateTimeFormat.dateTime().print(time))
        }
    }
}
