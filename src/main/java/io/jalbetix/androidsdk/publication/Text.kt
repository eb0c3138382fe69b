package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

/**
 * Struct containing a textual context before and after the locator's text.
 */
@JsonClass(generateAdapter = true)
data class Text(
    /* String containing the text before the locator. */
    val before: String? = null,
    /* String containing the text after the locator. */
    val after: String? = null,
    /* String containing the text highlighted by the locator. */
    val highlight: String? = null
)
