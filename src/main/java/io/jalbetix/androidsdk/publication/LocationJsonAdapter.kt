/*
 * Reads and writes Location as a JSON object with six optional keys. fromJson collects each
 * recognised key into a local and records which keys arrived in a bitmask. It then builds the
 * Location through Kotlin's synthetic default-argument constructor, so absent keys get their
 * declared defaults. toJson writes all six names in declaration order through typed delegate
 * adapters obtained from Moshi at construction.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.collections.emptySet
import kotlin.jvm.internal.DefaultConstructorMarker

class LocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Location>() {
  /**
   * Option indices 0 to 5 follow the constructor parameter order, and the when branches and mask
   * bits in fromJson rely on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fragments",
      "progression",
      "position",
      "totalProgression",
      "relativePosition",
      "partialCfi")

  private val fragmentsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "fragments")

  /**
   * Shared by progression and totalProgression; integerAdapter likewise serves position and
   * relativePosition.
   */
  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "progression")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "position")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "partialCfi")

  /**
   * Caches the reflected constructor after the first parse; a race between threads only repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Location>? = null

  override fun fromJson(reader: JsonReader): Location {
    var fragments: List<String>? = null
    var progression: Float? = null
    var position: Int? = null
    var totalProgression: Float? = null
    var relativePosition: Int? = null
    var partialCfi: String? = null
    // A cleared bit marks a property read from JSON, so its default is not applied
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped, so extra properties in the input do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          fragments = fragmentsAdapter.fromJson(reader)
          // Each key clears its parameter's bit. Reading only progression and position leaves
          // 0xfffffff9 (-7), so fragments, totalProgression, relativePosition and partialCfi take
          // their defaults. An explicit JSON null still clears the bit.
          mask = mask and 0xfffffffe.toInt()
        }

        1 -> {
          progression = floatAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }

        2 -> {
          position = integerAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }

        3 -> {
          totalProgression = floatAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }

        4 -> {
          relativePosition = integerAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }

        5 -> {
          partialCfi = stringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<Location>? = constructorRef
    return if (localConstructor == null) {
      // The synthetic constructor takes the six properties, then the Int mask and a
      // DefaultConstructorMarker slot that is passed as null.
      val newConstructor : Constructor<Location> = Location::class.java.getDeclaredConstructor(List::class.java, Float::class.javaObjectType,
          Int::class.javaObjectType, Float::class.javaObjectType, Int::class.javaObjectType,
          String::class.java, Int::class.java, DefaultConstructorMarker::class.java)
      constructorRef = newConstructor
      newConstructor
    }
    else {
      localConstructor
    }.newInstance(
        fragments,
        progression,
        position,
        totalProgression,
        relativePosition,
        partialCfi,
        mask, null)
  }

  override fun toJson(writer: JsonWriter, value: Location?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fragments")
    fragmentsAdapter.toJson(writer, value.fragments)
    writer.name("progression")
    floatAdapter.toJson(writer, value.progression)
    writer.name("position")
    integerAdapter.toJson(writer, value.position)
    writer.name("totalProgression")
    floatAdapter.toJson(writer, value.totalProgression)
    writer.name("relativePosition")
    integerAdapter.toJson(writer, value.relativePosition)
    writer.name("partialCfi")
    stringAdapter.toJson(writer, value.partialCfi)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Location)"
}
