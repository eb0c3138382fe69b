/*
 * Enumerates the app's page names, each carrying a constant string value.
 */
package app.ui.misc

enum class PageName(val value: String) {
    HOME("home"),
    EXPLORE("explore"),
    LIBRARY("library"),
    ORDER("order"),
    ORDER_DETAIL("orderDetail"),
    PAGE_0("page0"),
    PAGE_N1("pageN"),
    NONE("");
}
