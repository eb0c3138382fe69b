/*
 * An Android WebView with JavaScript enabled that routes page events to the supplied client. It
 * runs scripts on the main thread and sets its page title and label to the class name at
 * construction. Every text-selection action mode it starts uses a SelectionActionMode.
 */
package io.jalbetix.androidsdk.webview

import android.content.Context
import android.os.Handler
import android.view.ActionMode
import org.json.JSONObject
import sdk.reader.core.webview.SelectionActionMode
import sdk.reader.core.webview.WebViewClient

internal class WebView(context: Context, private val webViewClient: WebViewClient) : android.webkit.WebView(context) {

    private var tapGestureListener: ((Float, Float) -> Unit)? = null
    private var pinchGestureListener: ((String, Double) -> Unit)? = null

    internal var label: String? = null

    init {

        val displayMetrics = resources.displayMetrics
        val density: Float = displayMetrics.density

        settings.apply {
            javaScriptEnabled = true
        }

        setWebViewClient(webViewClient)

        setTitle(WebView::class.simpleName)
        label = WebView::class.simpleName
    }

    /**
     * WebView calls must run on the UI thread, so the script is posted to the main looper. The
     * script result is discarded, and the callback runs only after evaluation finishes.
     */
    fun evaluateScript(script: String, callback: (() -> Unit)? = null) {
        Handler(context.mainLooper).post {
            evaluateJavascript(script) {

                if (callback != null) callback()
            }
        }
    }

    fun setPinchGestureListener(listener: (String, Double) -> Unit) {
        pinchGestureListener = listener
    }

    fun setTapGestureListener(listener: (Float, Float) -> Unit) {
        tapGestureListener = listener
    }

    /**
     * A null title becomes the text "null" through toString.
     */
    fun setTitle(title: String?) {
        // Quote the title as a JavaScript string literal so it cannot alter the script.
        evaluateScript("document.title=" + JSONObject.quote(title.toString()))
    }

    /**
     * The caller's callback is ignored in favour of a new SelectionActionMode.
     */
    override fun startActionMode(callback: ActionMode.Callback?): ActionMode {
        return super.startActionMode(SelectionActionMode())
    }

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode {
        return super.startActionMode(SelectionActionMode(), type)
    }

    companion object {

        /**
         * Shared by every instance in the process, and the HashMap is not synchronized.
         */
        val registry = HashMap<String, HashMap<String, Any>>()
    }
}
