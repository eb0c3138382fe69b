/*
 * Layout continuation kinds with their string values; Unknown's value is null.
 */
package app.issue.layout

enum class ContinuationType(val value: String?) {
    Continuation("continuation"),
    Unknown(null),
}
