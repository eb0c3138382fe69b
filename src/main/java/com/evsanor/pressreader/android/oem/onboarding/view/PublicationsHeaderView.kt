/*
 * Onboarding header that inflates its layout and lets callers set equal left and right margins on
 * the title and description views.
 */
package com.evsanor.pressreader.android.oem.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.evsanor.elpaisandroid.R

class PublicationsHeaderView(
        context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.oem_onboarding_header, this)
    }

    fun setTextHorizontalMargin(value: Int) {
        setTextHorizontalMargin(value, findViewById<View>(R.id.oem_onboarding_header))
        setTextHorizontalMargin(value, findViewById<View>(R.id.oem_onboarding_header_description))
    }

    /**
     * Requires the view's layout params to be MarginLayoutParams, otherwise the cast throws
     * ClassCastException. A value of 16 sets both margins to 16 pixels.
     */
    fun setTextHorizontalMargin(value: Int, view: View) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).run {
            leftMargin = value
            rightMargin = value
        }
    }
}
