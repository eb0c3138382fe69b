/*
 * Lists the ad positions, each with the string code it sends in request JSON.
 */
package app.ads

enum class Position(val position: String) {
    TOP("top"),
    TOPFIXED("topfixed"),
    INLINE("inline"),
    BOTTOM("bottom"),
    INTERSTITIAL("interstitial"),
    ;

    companion object {
        /**
         * Matching is exact, and an unknown code throws NoSuchElementException.
         */
        fun findByPosition(position: String): Position =
            values().first { it.position == position }
    }
}
