package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Frame that a list row gives to an ad: the ad factory's view is added into it and it sizes
 * itself around that view.
 */
class AdWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }
}
