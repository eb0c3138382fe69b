/*
 * Inflates a settings row layout into this FrameLayout, keeps its name label and divider, and
 * styles them from XML attributes. Each constructor inflates first, then looks up the children,
 * then applies attributes, because applyAttributes writes through the lateinit fields. The
 * Context-only constructor skips attributes, so the row keeps its inflated defaults.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.article.share.CatalogHelpers
import com.evsanor.elpaisandroid.R

class SettingsActionView : FrameLayout {
    lateinit var name: TextView
    lateinit var divider: View

    constructor(context: Context) : super(context, null) {
        CatalogHelpers.getLayoutInflater(context).inflate(R.layout.settings_action_view, this)
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        CatalogHelpers.getLayoutInflater(context).inflate(R.layout.settings_action_view, this)
        initViews()
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        CatalogHelpers.getLayoutInflater(context).inflate(R.layout.settings_action_view, this)
        initViews()
        applyAttributes(attrs)
    }

    private fun initViews() {
        name = findViewById(R.id.name)
        divider = findViewById(R.id.divider)

    }

    /**
     * Reads two styleables in turn. In BaseSettingsView, index 1 gives the label text, and index
     * 0, when true, makes the divider invisible. In SettingsActionView, index 0, when true,
     * centers the label horizontally. Null attrs change nothing.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            var typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.BaseSettingsView,
                0, 0
            )
            name.text = typedArray.getString(1)
            if (typedArray.getBoolean(0, false)) {
                divider.visibility = View.INVISIBLE
            }
            // Recycled before the variable is reused for the second obtainStyledAttributes call.
            typedArray.recycle()

            typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.SettingsActionView,
                0, 0
            )
            if (typedArray.getBoolean(0, false)) {
                name.gravity = Gravity.CENTER_HORIZONTAL
            }
            typedArray.recycle()
        }
    }
}
