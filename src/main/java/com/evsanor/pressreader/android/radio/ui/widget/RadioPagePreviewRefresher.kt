/*
 * A Runnable passed to image tasks that redraws the page's fog once loading ends. Types 0 and 1
 * both call updateFog, and any other type throws.
 */
package com.evsanor.pressreader.android.radio.ui.widget

class RadioPagePreviewRefresher (private val type : Int ,
                                 private val page : RadioPagePreview) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                page.updateFog()
            }
            1 -> {
                page.updateFog()
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
