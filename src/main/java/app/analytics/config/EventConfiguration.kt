/*
 * Gson maps the JSON key "isEnabled" to enabled; when the key is missing, enabled is false.
 */
package app.analytics.config

import com.google.gson.annotations.SerializedName

data class EventConfiguration(
    @SerializedName("isEnabled")
    val enabled: Boolean = false
)
