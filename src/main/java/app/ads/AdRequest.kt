/*
 * Models an ad request as a sealed set of kinds that each write their own fields into a Gson
 * JsonObject. toString returns that object's JSON text, so printing a request shows exactly what
 * the concrete class's toJsonObject produces. Placement and position are written as their string
 * codes rather than their enum names.
 */
package app.ads

import com.google.gson.JsonObject

sealed class AdRequest(
    val unitId: String,
    @JvmField val placement: Placement,
    @JvmField val position: Position,
) {

    override fun toString(): String = toJsonObject().toString()

    /**
     * A subclass that does not override this serialises to an empty object.
     */
    open fun toJsonObject() = JsonObject()

    class BasicAdRequest(
        unitId: String,
        placement: Placement,
        position: Position,
    ) : AdRequest(unitId, placement, position) {
        override fun toJsonObject(): JsonObject = JsonObject().apply {
            addProperty("unitId", unitId)
            addProperty("placement", placement.placement)
            addProperty("position", position.position)
        }
    }

    class InlineAdRequest(
        unitId: String,
        placement: Placement,
        position: Position,
        val inlinePosition: Int,
    ) : AdRequest(unitId, placement, position) {
        override fun toJsonObject(): JsonObject = JsonObject().apply {
            addProperty("unitId", unitId)
            addProperty("placement", placement.placement)
            addProperty("position", position.position)
            addProperty("inlinePosition", inlinePosition)
        }
    }

    class InterstitialAdRequest(
        unitId: String,
        placement: Placement,
        position: Position,
        val interstitialFirst: Int,
        val interstitialBetween: Int,
        val interstitialPerSession: Int,
        val interstitialSizes: List<Pair<Int, Int>>
    ) : AdRequest(unitId, placement, position) {
        /**
         * Position is held but not written here, and the pacing counts go out as JSON numbers.
         */
        override fun toJsonObject(): JsonObject = JsonObject().apply {
            addProperty("unitId", unitId)
            addProperty("placement", placement.placement)
            addProperty("interstitialFirst", interstitialFirst)
            addProperty("interstitialBetween", interstitialBetween)
            addProperty("interstitialPerSession", interstitialPerSession)
            // Each size becomes first x second and the sizes are joined by commas, so [(320, 480),
            // (768, 1024)] is sent as "320x480,768x1024".
            addProperty("interstitialSizes", interstitialSizes.map { "${it.first}x${it.second}" }.joinToString(","))
        }
    }
}
