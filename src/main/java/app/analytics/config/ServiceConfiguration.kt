/*
 * Gson-mapped service settings: an optional default switch and a map from string keys to
 * EventConfiguration, each null when its key is missing.
 */
package app.analytics.config

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class ServiceConfiguration(
    @SerializedName("defaultEnabled")
    val defaultEnabled: Boolean? = null,

    @SerializedName("events")
    val events: HashMap<String, EventConfiguration>? = null
)
