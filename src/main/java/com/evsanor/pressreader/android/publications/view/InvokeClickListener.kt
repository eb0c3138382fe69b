/*
 * Adapts a Kotlin no-argument lambda into a View click listener that ignores the clicked view and
 * runs the lambda.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.View

class InvokeClickListener(private val clickListener: () -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        clickListener.invoke()
    }
}
