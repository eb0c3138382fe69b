/*
 * Maps integer codes to completion states; fromValue returns UNKNOWN for unmatched codes such as
 * 5.
 */
package app.onboarding

enum class CompletionState(val value: Int) {
    UNKNOWN(-1),
    NOT_COMPLETED(0),
    COMPLETED(1),
    CANCELLED_OR_ABORTED(2);

    companion object {
        fun fromValue(value: Int): CompletionState =
            values().find { it.value == value } ?: UNKNOWN
    }
}
