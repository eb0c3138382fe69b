/*
 * Describes a link as a required href plus optional metadata. The alternate and children lists
 * nest further Link values. The annotation asks Moshi's code generator to produce an adapter for
 * this class.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass
import sdk.model.shared.text.LocalizedString

@JsonClass(generateAdapter = true)
data class Link(
    val href: String,
    val type: String? = null,
    val templated: Boolean? = null,
    val title: String? = null,
    val rel: List<String>? = null,
    val height: Int? = null,
    val width: Int? = null,
    val bitrate: Float? = null,
    val duration: Float? = null,
    val language: List<LocalizedString>? = null,
    val alternate: List<Link>? = null,
    val children: List<Link>? = null
)
