package j.a.a.a.config

import android.content.SharedPreferences

/*
 * Constructor parameters:
 * - production server name, stored under the "Productive" key of `servers`
 * - SharedPreferences instance holding the "debug_mode.server_mode" key
 */
class ServerConfig(productive: String, preferences: SharedPreferences) {

    private val preferences: SharedPreferences

    val servers: Map<String, String>

    var serverMode: String = "Productive"
        set(serverMode) {
            field = serverMode
            // Each assignment is persisted asynchronously, including the one made in init.
            preferences.edit().putString("debug_mode.server_mode", serverMode).apply()
        }

    init {
        servers = hashMapOf(
          "Productive" to productive,
          "test/dq" to "test/dq/services",
          "test/andriip" to "test/andriip-dq/services",
          "test/qa" to "test/qa/services"
        )

        // This must be assigned before serverMode is set below, since the setter writes through
        // it.
        this.preferences = preferences
        // The stored server mode is only applied when debug mode is enabled
        if (preferences.getBoolean("debug_mode", false)) {
            // A null stored value keeps the "Productive" default, which is also rewritten to
            // preferences.
            preferences.getString("debug_mode.server_mode", "Productive")?.let { serverMode = it }
        }
    }

    companion object {
        @Volatile
        @JvmField var instance: ServerConfig? = null
    }
}
