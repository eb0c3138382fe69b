/*
 * A settings row showing a name and a value, inflated into this FrameLayout. Each constructor
 * inflates the layout, then initView binds the children, then applyAttributes fills the texts from
 * XML. This order matters because applyAttributes touches lateinit fields, which would throw if
 * unset. The Context-only constructor leaves the labels as inflated.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.article.share.CatalogHelpers
import com.evsanor.elpaisandroid.R

class SettingsPropertyView : FrameLayout {
    lateinit var propertyView: View

    lateinit var name: TextView
    lateinit var value: TextView

    lateinit var  divider: View

    constructor(context: Context) : super(context, null) {
        CatalogHelpers.getLayoutInflater(context).inflate(R.layout.settings_property_view, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        CatalogHelpers.getLayoutInflater(context).inflate(R.layout.settings_property_view, this)
        initView()
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        CatalogHelpers.getLayoutInflater(context).inflate(R.layout.settings_property_view, this)
        initView()
        applyAttributes(attrs)
    }

    private fun initView() {
        // Takes the first child, which is the first view added by the inflation above.
        propertyView = getChildAt(0)
        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)
    }

    /**
     * Applies BaseSettingsView first (index 1 as name text, index 0 true to hide the divider),
     * then SettingsPropertyView index 0 as the value text; a missing attribute gives null text.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.BaseSettingsView, 0, 0
            )
            name.text = typedArray.getString(1)
            if (typedArray.getBoolean(0, false)) {
                divider.visibility = View.INVISIBLE
            }
            typedArray.recycle()
            val valueTypedArray = context.obtainStyledAttributes(
                attrs, R.styleable.SettingsPropertyView, 0, 0
            )
            value.text = valueTypedArray.getString(0)
            valueTypedArray.recycle()
        }
    }
}
