package com.evsanor.pressreader.android.documents

/**
 * Posted to the main handler by the reader. purpose 0 is the idle hide and 1 is the post-load
 * hide. Any other value throws.
 */
class ChromeAutoHider(private val purpose: Int, private val target: DocumentReaderActivity) : Runnable {
    override fun run() {
        when (purpose) {
            0 -> {

                // auto-hide, if reader is in fullscreen and doesn't do anything
                if (target.isFinishing) {
                    return
                }

                val supportActionBar = target.supportActionBar
                // The idle hide runs only while the action bar is actually showing.
                if (supportActionBar != null && supportActionBar.isShowing && DocumentReaderActivity.shouldAutoHide(target)) {
                    target.hideChromeAndFocus()
                }
            }
            1 -> {

                // hide chrome after appearance
                if (target.isFinishing || !target.autoHideEnabled) {
                    return
                }

                // do not autohide, if the page image is not loaded yet
                if (target.pdfController != null && target.pdfController!!.getPageImage(target.currentPageIndex, false) == null) {
                    return
                }
                if (DocumentReaderActivity.shouldAutoHide(target)) {
                    target.hideChromeAndFocus()
                }
            }
            else -> throw NullPointerException()
        }
    }

}
