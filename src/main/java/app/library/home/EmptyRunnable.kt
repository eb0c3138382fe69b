/*
 * A shared no-op Runnable for calls that require a callback.
 */
package app.library.home

internal val EmptyRunnable: Runnable = object : Runnable {
    override fun run() {}
}
