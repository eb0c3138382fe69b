/*
 * Shows server-provided HTML in a strip whose height the server also sets, and only does so while
 * the session enables web viewing. loadPageContent builds a URL from the app's link extender and
 * fetches JSON on an IO thread. The JSON is parsed into WebContent, cached per page, then rendered
 * on the main thread. Links tapped in the page go through handleUriParams, which can open other
 * viewers, run kym/cmd commands or hand the link to an external app. On a timeout or connection
 * failure, readFromCache shows a copy saved within the last two days; any other failure collapses
 * the view to zero height.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.view.WebViewerLayout
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.controller.WebViewerFragment
import app.dialog.StorageUtils
import app.catalog2.Issue
import app.logging.LogRouter
import app.di.AppContainer
import app.nav.ResultHandler
import app.ui.misc.PageName
import app.io.FileUtils
import app.view.util.AppUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.Date

class KyMWebViewerLayout : WebViewerLayout {

    /**
     * The cache record holds the content, the write time in epoch milliseconds and the URL it came
     * from; the URL is checked only for the ORDER page.
     */
    data class CachedContent(val data: WebContent, val modified: Long, val url: String)
    /**
     * Matches the fetched JSON; height is treated as dp by setHeight, and html is rendered as is.
     */
    data class WebContent(val height: Int, val html: String)

    /**
     * Epoch milliseconds of the last accepted load; it starts at 0, so the first call always
     * passes the throttle.
     */
    private var lastLoadTime: Long = 0
    private val compositeDisposable = CompositeDisposable()
    /**
     * Null when the context is not a ResultHandler; every navigation step guarded by
     * dialogRouter?.let is then skipped silently.
     */
    private val dialogRouter by lazy { ((context as? ResultHandler)?.observeState()) }
    private val pageController by lazy { AppContainer.getInstance().hostConfig }

    /**
     * The reflective Kotlin adapter maps the JSON keys onto the data-class constructor parameters
     * by name.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val adapterCachedContent: JsonAdapter<CachedContent> = moshi.adapter(CachedContent::class.java)
    private val adapterWebContent: JsonAdapter<WebContent> = moshi.adapter(WebContent::class.java)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing drops pending fetches so their callbacks no longer touch this view, and leaves
        // the container usable if the view is attached again.
        compositeDisposable.clear()
    }

    constructor(context: Context) : super(context) {
        // While disabled the layout is GONE, and loadPageContent then does nothing because it
        // requires VISIBLE.
        visibility = if (AppContainer.getInstance().sessionManager.webViewerEnabled) View.VISIBLE else View.GONE
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        visibility = if (AppContainer.getInstance().sessionManager.webViewerEnabled) View.VISIBLE else View.GONE
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        visibility = if (AppContainer.getInstance().sessionManager.webViewerEnabled) View.VISIBLE else View.GONE
    }

    override fun loadPageContent(pageName: PageName, newspaper: Issue?, w: Int) {
        // Throttle example: an accepted load at t=10000 blocks a call at 11500 (difference 1500 <
        // 2000); a call at 12000 goes through.
        if (visibility == View.VISIBLE && (Date().time - lastLoadTime) >= RELOAD_MINIMUM_DELAY) {
            lastLoadTime = Date().time
            setBackgroundColor(Color.TRANSPARENT)
            val extender = AppContainer.getInstance().clock as KymWebLinkExtender
            val url = when (pageName){
                // Only these two pages pass the width w into the URL.
                PageName.PAGE_0, PageName.PAGE_N1 -> extender.webContentUrl(pageName, newspaper, w)
                else -> extender.webContentUrl(pageName, newspaper)
            }
            loadWebContentData(url, pageName)
            // A new client is installed on every accepted load, replacing the previous one.
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    LogRouter.broadcast.log("DEBUGDEBUG", "shouldOverrideUrlLoading: $url")
                    val uri = Uri.parse(url)
                    // A non-null result is final: true consumes the link, and false lets the
                    // WebView load it in place. Null falls through to the external intent.
                    handleUriParams(KymWebViewerViewController.ViewMode.KEEP, uri)?.let {
                        return it
                    }
                    // Any other link is handed to the system through ACTION_VIEW, and the context
                    // must be an Activity. A failure is logged and the link is still consumed.
                    try {
                        (context as Activity).startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (ex: Exception) {
                        LogRouter.broadcast.errorThrowable("KyMWebViewerLayout", ex)
                        return true
                    }

                    return true
                }
            }
        }
    }

    /**
     * Returns three states: null means not handled, true means consumed, false means load in the
     * current viewer. Opaque URIs such as mailto:x return null because query parameters cannot be
     * read from them. calledFromController pops the current dialog before a new viewer is pushed.
     */
    fun handleUriParams(viewMode: KymWebViewerViewController.ViewMode?, uri: Uri, calledFromController: Boolean = false): Boolean? {
        if (uri.isOpaque) {
            return null
        }
        if (uri.scheme == "kym" || uri.scheme == "cmd") {
            processCommand(uri, viewMode)
            return true
        } else {
            // The first flag set to 1, in the order queryParameterNames yields them, decides the
            // result. For example, ?keep=1&fullscreen=1 returns false from keep.
            for (parameter in uri.queryParameterNames) {
                when (parameter) {
                    "fullscreen" -> {
                        // Only a value that parses to the integer 1 counts; values such as "true"
                        // are ignored.
                        if (uri.getQueryParameter(parameter)?.toIntOrNull() == 1) {
                            // When already fullscreen, returning false loads the link in place
                            // instead of stacking another viewer.
                            if (viewMode == KymWebViewerViewController.ViewMode.FULLSCREEN) {
                                return false
                            }
                            dialogRouter?.let {
                                // When the controller asks, the current dialog is closed through
                                // popCurrentController() before the new viewer opens.
                                if (calledFromController) {
                                    it.popCurrentController()
                                }
                                pageController.pushSettings(it, Bundle().apply { putString(WebViewerFragment.EXTRA_URL, uri.toString()) })
                            }
                            // Returns true even when dialogRouter is null, so the link is consumed
                            // without anything opening.
                            return true
                        }
                    }
                    "keep" -> {
                        // keep=1 forces an in-place load whatever the view mode.
                        if (uri.getQueryParameter(parameter)?.toIntOrNull() == 1) {
                            return false
                        }
                    }
                    "smallview" -> {
                        if (uri.getQueryParameter(parameter)?.toIntOrNull() == 1) {
                            // Same rule as fullscreen: an already small viewer loads the link in
                            // place.
                            if (viewMode == KymWebViewerViewController.ViewMode.SMALL) {
                                return false
                            }
                            dialogRouter?.let {
                                if (calledFromController) {
                                    it.popCurrentController()
                                }
                                pageController.pushSettings(it, Bundle().apply { putString(WebViewerFragment.EXTRA_URL, uri.toString()) })
                            }
                            return true
                        }
                    }
                }
            }
        }
        // No recognised flag was set to 1, so the caller falls back to the external intent.
        return null
    }

    private fun processCommand(uri: Uri, viewMode: KymWebViewerViewController.ViewMode?) {
        // cid wins over maincid, and the result may be null when neither is present.
        val primaryCategoryId = uri.getQueryParameter("cid") ?: uri.getQueryParameter("maincid")
        // Only the exact value "1" opens the offer; a missing parameter means false.
        val openOffer = uri.getQueryParameter("order").let { if (it != null) it == "1" else false }
        val offerValidDate = uri.getQueryParameter("date") ?: ""

        when (uri.host) {
            "purchase" -> dialogRouter?.let { pageController.pushNewOrderController(it, primaryCategoryId, null, offerValidDate, openOffer, -1) }
            "buy" -> dialogRouter?.let { pageController.pushNewOrderController(it, primaryCategoryId, null, offerValidDate, true, -1) }
            "height" -> {
                // A missing or non-numeric height becomes 0.
                val parsedHeight = (uri.getQueryParameter("height")?.toIntOrNull() ?: 0)
                // In the small or fullscreen viewer, a height of 0 triggers handleBack() on the dialog
                // router and any other height is ignored; inline, the value resizes this layout.
                if (viewMode == KymWebViewerViewController.ViewMode.SMALL || viewMode == KymWebViewerViewController.ViewMode.FULLSCREEN) {
                    if (parsedHeight == 0) {
                        dialogRouter?.handleBack()
                    }
                } else {
                    setHeight(parsedHeight)
                }
            }
        }
    }

    private fun loadWebContentData(url: String, pageName: PageName) {
        // Fetching and parsing run on the IO scheduler, and only showWebContent runs on the main
        // thread.
        compositeDisposable.add(Single.fromCallable {
            loadDataFromUrl(url)
        }
            .subscribeOn(Schedulers.io())
            .map<WebContent> {
                LogRouter.broadcast.log("KYM WEB VIEW", "$url\n" + it)
                // The cache is written before display and only after a successful parse. If
                // fromJson returns null, RxJava 2 raises a NullPointerException, which the error
                // handler treats as a non-network error.
                adapterWebContent.fromJson(it)?.apply { writeToCache(this, pageName, url) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map { showWebContent(it) }
            // Network failures fall back to the cached copy, other errors collapse the view
            .subscribe({}, { if (it is SocketTimeoutException || it is ConnectException) readFromCache(pageName, url) else layoutParams.height = 0 }))
    }

    /**
     * Both the connect and each read time out after REQUEST_TIMEOUT, raising
     * SocketTimeoutException. An HTTP error status makes inputStream throw an IOException, which
     * the error handler does not treat as a network failure.
     */
    private fun loadDataFromUrl(url: String): String {
        val urlConnection = URL(url).openConnection() as HttpURLConnection
        urlConnection.connectTimeout = REQUEST_TIMEOUT
        urlConnection.readTimeout = REQUEST_TIMEOUT
        val result = StringBuilder()
        val inputStreamReader = InputStreamReader(urlConnection.inputStream)
        val bufferedReader = BufferedReader(inputStreamReader)
        try {
            var bytesAvailable = bufferedReader.readLine()
            while (bytesAvailable != null) {
                // A newline goes only between lines, so "a\nb\n" becomes "a\nb".
                if (result.isNotEmpty()) {
                    result.append('\n')
                }
                result.append(bytesAvailable)
                bytesAvailable = bufferedReader.readLine()
            }
            return result.toString()
        } finally {
            // The readers are closed in finally, so they close on success and on any read failure.
            bufferedReader.close()
            inputStreamReader.close()
        }
    }

    private fun showWebContent(content: WebContent) {
        loadDataWithBaseURL("", content.html, "text/html", "UTF-8", "")
        // The HTML is loaded first and the server-given height applied afterwards.
        setHeight(content.height)
    }

    private fun setHeight(height: Int) {
        // Reassigning layoutParams requests a new layout, so the changed height takes effect.
        layoutParams = layoutParams.apply {
            val scaledHeight = AppUtils.dpToPx(height)
            this.height = scaledHeight
            (this as? AppBarLayout.LayoutParams)?.apply {
                bottomMargin = AppUtils.bottomInset(context)
            }
        }
    }

    private fun writeToCache(data: WebContent, pageName: PageName, url: String) {
        // There is one file per page name in the WebContent subdirectory; each successful fetch
        // overwrites it and stamps it with the current time.
        FileUtils.writeString(
            adapterCachedContent.toJson(CachedContent(data, Date().time, url)),
            File(StorageUtils.getSubDirectory(CACHE_DIRECTORY), pageName.value)
        )
    }

    private fun readFromCache(pageName: PageName, url: String) {
        compositeDisposable.add(Single.fromCallable {
            val container = File(StorageUtils.getSubDirectory(CACHE_DIRECTORY), pageName.value)
            // A missing, unparsable, expired or mismatched entry yields empty HTML with height 0,
            // which collapses the view.
            if (container.exists()) {
                val cachedData = adapterCachedContent.fromJson(FileUtils.readStream(container.inputStream()).toString())
                if (cachedData != null) {
                    // Example: an entry written at time T is used at T+47h but not at T+49h.
                    if (Date().time - cachedData.modified < CACHE_EXPIRATION_PERIOD) {
                        // For ORDER, an entry fetched from a different URL is not reused; other
                        // pages ignore the URL.
                        if (pageName != PageName.ORDER || url == cachedData.url) {
                            return@fromCallable cachedData.data
                        }
                    }
                }
            }
            return@fromCallable WebContent(0, "<HTML></HTML>")
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { showWebContent(it) }
            .subscribe({}, { layoutParams.height = 0 }))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Re-enables interception by ancestors, so a scrolling parent can still take over gestures
        // that start in the page.
        parent.requestDisallowInterceptTouchEvent(false)
        return super.onTouchEvent(event)
    }

    companion object {
        /**
         * 2 × 24 × 3600 × 1000 = 172,800,000 ms, which is 48 hours and fits in an Int.
         */
        const val CACHE_EXPIRATION_PERIOD = 24 * 3600 * 1000 * 2
        /**
         * In milliseconds, applied separately to connecting and to each read.
         */
        const val REQUEST_TIMEOUT = 5000
        /**
         * The minimum gap in milliseconds between two accepted loads.
         */
        const val RELOAD_MINIMUM_DELAY = 2000
        /**
         * The subdirectory name passed to StorageUtils.getSubDirectory, holding one cache file per
         * page.
         */
        const val CACHE_DIRECTORY = "WebContent"
    }

}
