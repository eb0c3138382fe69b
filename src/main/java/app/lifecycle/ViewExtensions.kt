@file:JvmName("ViewExtensions")

package app.lifecycle

import android.view.LayoutInflater
import android.view.View

/**
 * Kotlin extension forms of [ViewUtilsKt]'s helpers, for the Kotlin callers that import them
 * from this package.
 */
fun View.doOnLayout(action: (View) -> Unit) {
    ViewUtilsKt.doOnLayout(this, action)
}

fun View.getLayoutInflater(): LayoutInflater = ViewUtilsKt.getLayoutInflater(this)
