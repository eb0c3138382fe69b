/*
 * Glide data fetcher that takes a URL from the model's Rx source, opens an HTTP connection to it
 * and delivers the response body as an InputStream. loadData maps each emitted URL to a stream and
 * subscribes a StreamCallback, which passes data to onDataReady and errors to onLoadFailed. The
 * subscription, connection and stream are kept in fields so that cleanup can dispose, disconnect
 * and close them. cancel only sets a flag and disposes the subscription.
 */
package app.net.stream

import android.text.TextUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.util.ContentLengthInputStream
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

internal class HttpUrlStreamFetcher(private val model: RxUrlLoadModel) : DataFetcher<InputStream> {
    /**
     * Set by cancel. A load that sees it after connecting passes no stream on.
     */
    private var cancelled: Boolean = false

    private var disposable: Disposable? = null
    private var connection: HttpURLConnection? = null
    private var stream: InputStream? = null

    override fun getDataClass(): Class<InputStream> = InputStream::class.java
    override fun cleanup() {
        disposable?.dispose()
        connection?.disconnect()
        connection = null

        stream?.let {
            try {
                it.close()
            } catch (ignore: IOException) {
                // closing errors are not relevant here
            }
        }
        stream = null
    }

    override fun cancel() {
        this.cancelled = true
        disposable?.dispose()
    }

    override fun getDataSource(): DataSource = DataSource.REMOTE
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        disposable = model.source.map {
            val urlConnection = URL(it).openConnection() as HttpURLConnection
            connection = urlConnection
            urlConnection.apply {
                connectTimeout = 30000
                readTimeout = 30000
                useCaches = false
                doInput = true
                instanceFollowRedirects = true
                connect()
            }

            stream = urlConnection.getInputStream()
            // stays null when the load was cancelled
            var result: InputStream? = null
            // When cancelled, result stays null and the response code is never checked.
            if (!cancelled) {
                val code = urlConnection.getResponseCode()
                // Only 200 is accepted. Any other code throws HttpException, which reaches the
                // callback as the error.
                if (code == 200) {
                    // Without a content encoding, the stream is wrapped with the declared length
                    // so that ContentLengthInputStream can check it against the bytes read.
                    // Encoded bodies such as gzip are returned unwrapped, since their declared
                    // length would not match the decoded bytes.
                    result = if (TextUtils.isEmpty(urlConnection.getContentEncoding())) {
                        val contentLength = urlConnection.getContentLength()
                        ContentLengthInputStream.obtain(urlConnection.getInputStream(), contentLength.toLong())
                    } else {
                        urlConnection.getInputStream()
                    }
                } else {
                    throw HttpException(urlConnection.getResponseMessage(), code)
                }
            }
            result
        }.subscribe(StreamCallback(callback))
    }

    class StreamCallback<T1 : Any?, T2 : Throwable?>(private val callback: DataFetcher.DataCallback<in InputStream>) : BiConsumer<T1?, T2?> {

        /**
         * Non-null data always goes to onDataReady. Null data goes to onLoadFailed, with the error
         * wrapped in a new Exception.
         */
        override fun accept(data: T1?, error: T2?) {
            data?.apply {
                callback.onDataReady(this as InputStream)
            } ?: run {
                callback.onLoadFailed(Exception(error as Throwable?))
            }
        }
    }
}
