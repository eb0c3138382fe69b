/*
 * Reads and writes Locator as a JSON object in which href is required and six other keys are
 * optional. fromJson gathers values per key, tracks which optional ones arrived in a bitmask, and
 * builds the Locator through the synthetic default-argument constructor. Nested locations and text
 * go through adapters that Moshi supplies for Location and Text. toJson writes the seven names in
 * declaration order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet
import kotlin.jvm.internal.DefaultConstructorMarker

class LocatorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Locator>() {
  private val options: JsonReader.Options = JsonReader.Options.of("href",
      "type",
      "title",
      "locations",
      "text",
      "resourceSize",
      "publicationSize")

  /**
   * Declared nullable even though href is not, so fromJson checks for null itself and names the
   * failing property.
   */
  private val hrefAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "href")

  /**
   * Shared by type and title; integerAdapter likewise serves resourceSize and publicationSize.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  private val locationAdapter: JsonAdapter<Location?> = moshi.adapter(Location::class.java,
      emptySet(), "locations")

  private val textAdapter: JsonAdapter<Text?> = moshi.adapter(Text::class.java, emptySet(),
      "text")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "resourceSize")

  @Volatile
  private var constructorRef: Constructor<Locator>? = null

  override fun fromJson(reader: JsonReader): Locator {
    var href: String? = null
    var type: String? = null
    var title: String? = null
    var locations: Location? = null
    var text: Text? = null
    var resourceSize: Int? = null
    var publicationSize: Int? = null
    // A cleared bit marks a property read from JSON, so its default is not applied
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        // href has no default, so it clears no mask bit. An explicit JSON null fails here, while a
        // missing key fails when the constructor arguments are built.
        0 -> href = hrefAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("href", "href", reader)

        1 -> {
          type = nullableStringAdapter.fromJson(reader)
          // Bit positions match parameter positions, so type clears bit 1. For
          // {"href":"a","title":"T"} the mask ends as 0xfffffffb (-5), and every property except
          // href and title takes its default.
          mask = mask and 0xfffffffd.toInt()
        }

        2 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }

        3 -> {
          locations = locationAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }

        4 -> {
          text = textAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }

        5 -> {
          resourceSize = integerAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }

        6 -> {
          publicationSize = integerAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // The constructor is looked up once and cached in the volatile field; concurrent first calls
    // may each perform the lookup.
    val localConstructor: Constructor<Locator>? = constructorRef
    return if (localConstructor == null) {
      // The signature is the seven properties, the Int mask, and a DefaultConstructorMarker passed
      // as null.
      val newConstructor : Constructor<Locator> = Locator::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, Location::class.java,
          Text::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.java,
          DefaultConstructorMarker::class.java)
      constructorRef = newConstructor
      newConstructor
    }
    else {
      localConstructor
    }.newInstance(
        href ?: throw Util.missingProperty("href", "href", reader),
        type,
        title,
        locations,
        text,
        resourceSize,
        publicationSize,
        mask, null)
  }

  override fun toJson(writer: JsonWriter, value: Locator?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    hrefAdapter.toJson(writer, value.href)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("locations")
    locationAdapter.toJson(writer, value.locations)
    writer.name("text")
    textAdapter.toJson(writer, value.text)
    writer.name("resourceSize")
    integerAdapter.toJson(writer, value.resourceSize)
    writer.name("publicationSize")
    integerAdapter.toJson(writer, value.publicationSize)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Locator)"
}
