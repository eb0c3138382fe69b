package sdk.reader.core.webview

/**
 * Client of the reader's web view; it keeps the platform client's handling of page loads.
 */
open class WebViewClient : android.webkit.WebViewClient()
