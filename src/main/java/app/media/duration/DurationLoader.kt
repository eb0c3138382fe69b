/*
 * Polls a media URL with HEAD requests until the server answers with a positive content length,
 * then reads the duration through MediaMetadataRetriever and returns it in milliseconds. It
 * returns null when polling runs out or the metadata holds no duration. The call blocks its thread
 * while it sleeps between polls, so it is meant to run through an executor as a Callable.
 */
package app.media.duration

import android.media.MediaMetadataRetriever
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.concurrent.Callable
import kotlin.math.min

class DurationLoader<V>(val url: String) : Callable<Long?> {
    override fun call(): Long? {
        var wait = 1000L
        var polls = 0
        while (true) {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            // Any status other than 200 counts as a missing length, so an error answer is retried
            // in the same way as an empty body.
            val contentLength = if (connection.responseCode == HttpURLConnection.HTTP_OK) connection.contentLength else -1
            if (contentLength > 0) {
                break
            }
            if (++polls == 5) {
                return null
            }
            // The wait doubles from 1000 ms and is capped at 5000 ms, giving 2000, 4000, 5000,
            // 5000 ms; the fifth answer without a length gives up with null.
            wait = min(wait * 2, 5000)
            Thread.sleep(wait)
        }

        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(url, HashMap<String, String>());
        val timeString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        return timeString?.toLong()
    }
}
