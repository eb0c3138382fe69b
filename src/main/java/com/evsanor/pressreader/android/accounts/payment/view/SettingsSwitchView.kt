/*
 * A settings row that pairs a name label with a SwitchCompat in a FrameLayout. The init block
 * inflates the layout and binds the children before any constructor body runs. This lets
 * applyAttributes, called only by the AttributeSet constructors, set the label and divider.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.article.share.CatalogHelpers
import com.evsanor.elpaisandroid.R

class SettingsSwitchView : FrameLayout {
    lateinit var name: TextView
    lateinit var divider: View

    /**
     * Non-null and read-only, so it must be assigned in the init block rather than later.
     */
    val switch: SwitchCompat

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    init {
        CatalogHelpers.getLayoutInflater(context).inflate(R.layout.settings_switch_view, this)
        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)
    }

    fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.BaseSettingsView,
                0, 0
            )
            name.text = typedArray.getString(1)
            // INVISIBLE keeps the divider's layout space, unlike GONE.
            if (typedArray.getBoolean(0, false)) {
                divider.visibility = View.INVISIBLE
            }
            typedArray.recycle()
        }
    }
}
