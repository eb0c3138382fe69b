/*
 * Posts a read-articles statistics payload to the default service's ReadArticles/Add endpoint and
 * reports whether the server accepted it. sendStatistics first checks the payload, the service's
 * reachability and the auth token, then builds the URL and hands it to createConnection, which
 * prepares a JSON POST request. The body is written through a UTF-8 writer, and only a 204 status
 * counts as success.
 */
package app.catalog.net

import android.text.TextUtils
import app.dialog.ServiceReachability
import app.di.AppContainer
import app.resources.download.ResourceSource
import app.view.util.AppUtils
import com.evsanor.pressreader.android.core.net.`AuthService$TokenRetrievalException` as TokenRetrievalException
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import java.util.Locale

internal class ReadArticlesSender(private val reachability: ServiceReachability) {

    /**
     * Returns the connection without opening it. The caller writes the body through its output
     * stream, which opens the connection. Both timeouts are 30000 ms, which is 30 seconds.
     */
    fun createConnection(url: String): HttpURLConnection {
        val javaUrl = URL(url)
        val connection = javaUrl.openConnection() as HttpURLConnection

        connection.useCaches = false
        connection.requestMethod = "POST"
        connection.doOutput = true

        connection.setRequestProperty("Accept-Encoding", "gzip, deflate")
        connection.setRequestProperty("Accept", "application/json, text/javascript, */*; q=0.01")
        connection.setRequestProperty("Accept-Language", ApiRequest.localeToCode(Locale.getDefault()))
        connection.setRequestProperty("Content-Type", "application/json")
        // The User-Agent header is the device settings user agent.
        connection.setRequestProperty("User-Agent", AppContainer.getInstance().deviceSettings.userAgent)


        connection.connectTimeout = 30000
        connection.readTimeout = 30000

        return connection
    }

    fun sendStatistics(statistics: String): Boolean {

        if (TextUtils.isEmpty(statistics)) {
            return false
        }

        val serviceLocator = AppContainer.getInstance()
        val directPage = serviceLocator.syncManager.defaultService
        // Returns false when there is no default service or reachability.isInCache rejects it, so
        // nothing is sent.
        if (directPage == null || !reachability.isInCache(directPage)) {
            return false
        }

        val authToken : String
        try {
            authToken = AppUtils.getAuthToken(directPage)
        }
        catch (ignored : TokenRetrievalException) {
            return false
        }

        if (TextUtils.isEmpty(authToken)) {
            return false
        }

        val url = ResourceSource.onlineViewSource.getUrlWithAccessToken(
            directPage,
            authToken,
            "ReadArticles/Add"
        )

        if (TextUtils.isEmpty(url)) {
            return false
        }

        var connection: HttpURLConnection? = null

        try {
            connection = createConnection(url)

            val stream = connection.outputStream
            OutputStreamWriter(stream, "UTF-8").use { writer ->
                writer.write(statistics)
            }

            // Only 204 No Content counts as success, so a 200 still returns false. The use block
            // has already closed the writer, which flushes the body.
            return connection.responseCode == 204
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: ProtocolException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (connection != null) {
                connection.disconnect()
            }


        }
        return false
    }
}
