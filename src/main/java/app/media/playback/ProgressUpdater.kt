package app.media.playback

import android.os.Handler
import android.os.Looper

/**
 * Runs the given action on the main thread once a second between start() and stop(); starting
 * again while running restarts the count rather than adding a second loop.
 */
class ProgressUpdater(private val action: Runnable) {

    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            action.run()
            handler.postDelayed(this, 1000L)
        }
    }

    fun start() {
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }
}
