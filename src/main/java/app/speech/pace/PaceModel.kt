/*
 * Loads twelve numeric rates for one language and pace. They come first from a comma-separated
 * string cached in SharedPreferences under modelKey, and otherwise from a JSON array asset named
 * after that key. Each rate is stored scaled by 100 beside a divisor of 100, and adjustedRates
 * divides them back. Any load, count or parse failure leaves every rate at 0.0.
 */
package app.speech.pace

import android.content.SharedPreferences
import android.content.res.AssetManager
import com.google.gson.Gson
import com.google.gson.JsonArray

class PaceModel (
        val language: String,
        val pace: Pace,
        @JvmField
        val prefs: SharedPreferences,
        val assetManager: AssetManager) {

    @JvmField
    val modelKey: String = "model_" + language + "_" + pace.value
    @JvmField
    val rates = Array(12, { 0.0 })
    @JvmField
    val divisors = Array(12, { 0 })

    init {
        try {
            val rateStrings = loadRates()
            if (rateStrings.size != 12) throw RuntimeException("Not valid model")
            for (i in 0..11)
            {
                // A stored "0.35" becomes 35.0 with divisor 100, so adjustedRates gives 0.35
                // again.
                rates[i] = rateStrings[i].toDouble() * 100
                divisors[i] = 100
            }
        } catch (ex: Exception) {
           // Divisor 1 keeps every adjusted rate at 0.0 rather than dividing by zero.
           for (i in 0..11)
           {
               rates[i] = 0.0
               divisors[i] = 1
           }
        }
    }

    val adjustedRates: Array<Double>
        get() = {
            val adjusted = Array(12, { 0.0 })
            for (i in 0 until adjusted.size) {
                adjusted[i] = if (divisors[i] == 0) rates[i] else rates[i] / divisors[i]
            }
            adjusted
        }()

    /**
     * SLOW gives 0.5, REGULAR 1.0 and THE_FASTEST 2.0.
     */
    val speedFactor: Double by lazy { pace.value / 100.0 }

    // Cached comma-separated rates win over the bundled JSON asset
    private fun loadRates(): List<String> {
        // A cached value is used as is and must itself split into exactly twelve numbers.
        val cached: String? = prefs.getString(modelKey, null)
        if (cached != null) {
            return cached.split(",")
        }
        val inputStream = assetManager.open("$modelKey.json")
        inputStream.bufferedReader().use {
            val json: JsonArray = Gson().fromJson(it, JsonArray::class.java)
            return json.map { it.toString() }
        }
    }

}
