/*
 * A vertical LinearLayout with the settings block background, used as a container. Every
 * constructor sets the same orientation and background after the super call, and XML attributes go
 * only to the superclass.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.article.share.CatalogHelpers
import com.evsanor.elpaisandroid.R

class SettingsBlockView : LinearLayout {
    constructor(context: Context) : super(context, null) {
        orientation = VERTICAL
        // Set after super, so it replaces any background given in XML.
        background = CatalogHelpers.getDrawableCompat(context, R.drawable.settings_block_bg)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        orientation = VERTICAL
        background = CatalogHelpers.getDrawableCompat(context, R.drawable.settings_block_bg)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
        background = CatalogHelpers.getDrawableCompat(context, R.drawable.settings_block_bg)
    }
}
