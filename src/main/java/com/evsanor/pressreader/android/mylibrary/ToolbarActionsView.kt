/*
 * Toolbar view that inflates the my-library toolbar layout and holds a CompositeDisposable for
 * callers' subscriptions, disposing it on detach from the window so those subscriptions end with
 * the view.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evsanor.elpaisandroid.R
import io.reactivex.disposables.CompositeDisposable

class ToolbarActionsView(
    context: Context,
    private val attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

    val subscriptions = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.my_library_toolbar, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscriptions.dispose()
    }

}
