/*
 * Lists the ad placements, each with the string code it sends in request JSON.
 */
package app.ads

enum class Placement(val placement: String) {
    HOME("home"),
    EXPLORE("explore"),
    DOWNLOADED("downloaded"),
    ARTICLE("article"),
    ;

    companion object {
        /**
         * Matching is exact, and an unknown code throws NoSuchElementException.
         */
        fun findByPlacement(placement: String): Placement {
            return values().first { it.placement == placement }
        }
    }
}
