/*
 * A settings row with a name, a description and a SwitchCompat, inflated into this FrameLayout.
 * The init block inflates the layout and binds the children before any constructor body runs, so
 * applyAttributes can use them. Only the constructors that take an AttributeSet apply XML
 * attributes.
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

class SettingsCheckBoxView : FrameLayout {
    lateinit var name: TextView
    lateinit var description: TextView
    lateinit var divider: View


    /**
     * Assigned in the init block, which Kotlin runs in every constructor after the super call.
     */
    val checkBox: SwitchCompat
    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    init {
        CatalogHelpers.getLayoutInflater(context).inflate(R.layout.settings_checkbox_view, this)
        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.checkbox)
        divider = findViewById(R.id.divider)
    }

    /**
     * Sets only the name and divider from BaseSettingsView; the description is not styled here,
     * and null attrs leave everything as inflated.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.BaseSettingsView, 0, 0
            )
            name.text = typedArray.getString(1)
            if (typedArray.getBoolean(0, false)) {
                divider.visibility = View.INVISIBLE
            }
            typedArray.recycle()
        }
    }
}
