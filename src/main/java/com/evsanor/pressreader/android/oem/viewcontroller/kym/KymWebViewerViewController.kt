/*
 * Shows a URL in a web view whose chrome depends on a mode read from the URL's query. The URL
 * comes from the fragment arguments. onCreateView parses the mode, loads the page and sets up the
 * control panel, which on tablets in SMALL mode is a centered square. kymWebViewer is assigned in
 * onCreateView, so the methods that use it depend on the view having been created. Links that the
 * viewer's handleUriParams does not resolve are opened in an external activity, and this
 * controller is then popped.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.controller.WebViewerFragment
import app.logging.LogRouter
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R

class KymWebViewerViewController(args: Bundle) : WebViewerFragment(args) {

    lateinit var kymWebViewer: KyMWebViewerLayout

    private var button_forward: View? = null
    private var button_back: View? = null

    enum class ViewMode {
        FULLSCREEN,
        SMALL,
        KEEP
    }

    var viewMode: ViewMode? = null

    override val layoutResId: Int
        get() = R.layout.kym_web_viewer

    private fun openPageInBrowser() {
        val uri = Uri.parse(kymWebViewer.url)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * The first query parameter, in URL order, whose value parses as the integer 1 and is named
     * smallview, keep or fullscreen decides the mode. For example, "?fullscreen=1&smallview=1"
     * gives FULLSCREEN, while "?smallview=2" falls through to KEEP.
     */
    private fun readViewMode(url: String): ViewMode {
        val uri = Uri.parse(url)
        // Opaque URIs such as mailto: have no readable query, so they keep the current layout.
        if (uri.isOpaque) {
            return ViewMode.KEEP
        }
        for (param in uri.queryParameterNames) {
            val isFocused = uri.getQueryParameter(param)?.toIntOrNull() == 1
            if (!isFocused) {
                continue
            }

            when (param) {
                "smallview" -> return ViewMode.SMALL
                "keep" -> return ViewMode.KEEP
                "fullscreen" -> return ViewMode.FULLSCREEN
            }
        }
        return ViewMode.KEEP
    }


    override fun handleAdditionalParams(uri: Uri): Boolean {
        LogRouter.broadcast.debug("DEBUGDEBUG", "handleAdditionalParams: $uri")

        // A non-null result from the viewer decides the outcome. Only a null result opens the link
        // outside the app.
        kymWebViewer.handleUriParams(viewMode, uri, true)?.let { return it }

        LogRouter.broadcast.debug("DEBUGDEBUG", "opening: $uri")

        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))

            router.popCurrentController()
        } catch (e: Exception) {
            LogRouter.broadcast.errorThrowable("KymWebViewerViewController", e)
        }
        // This returns true even when starting the activity fails and the error is only logged.
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val v = super.onCreateView(inflater, container, savedViewState)

        val controlPanel = v.findViewById<View>(R.id.control_panel)

        kymWebViewer = v.findViewById(R.id.webview)

        val container = v.findViewById<View>(R.id.kym_web_viewer_container)

        // Tapping the outer container or the close button both route to back handling, which
        // dismisses the viewer.
        container.setOnClickListener {
            router.handleBack()
        }

        val closeButton = v.findViewById<View>(R.id.button_close)

        closeButton.setOnClickListener { router.handleBack() }

        button_back = v.findViewById(R.id.button_back)
        button_back?.setOnClickListener {
            if (kymWebViewer.canGoBack()) {
                kymWebViewer.goBack()
            }
        }
        button_forward = v.findViewById(R.id.button_forward)
        button_forward?.setOnClickListener {
            if (kymWebViewer.canGoForward()) {
                kymWebViewer.goForward()
            }
        }

        // The panel starts hidden and each mode branch below makes it visible again.
        controlPanel.visibility = View.GONE

        // The buttons are dimmed at this point, because nothing has been loaded yet.
        updateNavigationButtonsState()

        val arguments = getArgs()

        val url = arguments.getString(EXTRA_URL) ?: ""

        // The mode is stored before loading so that handleAdditionalParams, which passes it to the
        // viewer, sees the parsed value.
        viewMode = readViewMode(url)

        kymWebViewer.loadExternalResource(url)

        when (viewMode) {
            ViewMode.FULLSCREEN -> {
                controlPanel.visibility = View.VISIBLE
            }
            ViewMode.SMALL -> {
                controlPanel.visibility = View.VISIBLE

                if (AppUtils.isTablet()) {
                    val width = AppUtils.dpToPx(600)
                    // Square box centered in the parent
                    val widthParams = ConstraintLayout.LayoutParams(width, width).apply {
                        topToTop = 0
                        bottomToBottom = 0
                        startToStart = 0
                        endToEnd = 0
                    }
                    v.findViewById<View>(R.id.web_view_container).layoutParams = widthParams
                    controlPanel.visibility = View.VISIBLE
                    closeButton?.let { it.isVisible = true }
                    // In the tablet SMALL layout, only the close button stays visible. The back
                    // and forward buttons are hidden.
                    button_back?.let { it.isVisible = false }
                    button_forward?.let { it.isVisible = false }
                }
            }
            else -> {
                controlPanel.visibility = View.VISIBLE
            }
        }

        return v
    }

    override fun updateNavigationButtonsState() {

        // Buttons that cannot navigate are drawn at half opacity but stay clickable. Their click
        // handlers check canGoBack and canGoForward before acting.
        button_forward?.let { it.alpha = if (kymWebViewer.canGoForward()) 1f else 0.5f }
        button_back?.let { it.alpha = if (kymWebViewer.canGoBack()) 1f else 0.5f }
    }
}
