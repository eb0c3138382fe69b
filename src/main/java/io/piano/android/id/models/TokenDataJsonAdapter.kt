/*
 * Converts TokenData to and from a JSON object with a string "iss" and a long "exp". The "exp" key
 * maps to the timestamp property. Both keys are required, and unknown keys are skipped. toJson
 * always writes both.
 */
package io.piano.android.id.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TokenDataJsonAdapter(moshi: Moshi) : JsonAdapter<TokenData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("iss", "exp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "iss")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "exp")

  override fun toString(): String {
      val sb = StringBuilder()
      sb.append("GeneratedJsonAdapter(").append("TokenData").append(')')
      return sb.toString()
  }

  override fun fromJson(reader: JsonReader): TokenData {
    var iss: String? = null
    var tstamp: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, while a key that never appears
        // fails after the loop with missingProperty.
        0 -> iss = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iss", "iss", reader)
        1 -> tstamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exp", "exp", reader)
        
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The property checks run only after endObject, so a missing key is reported once the whole
    // object has been consumed.
    return TokenData(
        iss ?: throw Util.missingProperty("iss", "iss", reader),
        tstamp ?: throw Util.missingProperty("exp", "exp", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TokenData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the order iss, then exp.
    writer.beginObject()
    writer.name("iss")
    stringAdapter.toJson(writer, value.iss)
    writer.name("exp")
    longAdapter.toJson(writer, value.timestamp)
    writer.endObject()
  }
}
