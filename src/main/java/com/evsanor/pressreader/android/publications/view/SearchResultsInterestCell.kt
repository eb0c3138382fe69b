/*
 * Shows one interest card: a name and a description over a background picked from a checksum of
 * the name, with an optional dimmed picture behind the text. The constructor builds a rounded
 * container that holds a hidden image view, then stacks a centred text column on top of it.
 * setBitmap shows the picture and sets hasIssueImage, which merges state_with_image into the
 * drawable state so state-aware drawables can react. clearImage undoes all of that. Both call
 * jumpDrawablesToCurrentState, so the change is applied at once rather than animated.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.ui.misc.CornerAttributes
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.view.RoundedFrameLayout
import java.util.zip.CRC32
import kotlin.math.abs

class SearchResultsInterestCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {
    /**
     * The single extra drawable state that onCreateDrawableState merges in while hasIssueImage is
     * true.
     */
    private val imageStates = intArrayOf(R.attr.state_with_image)

    var name: TextView? = null
    var description: TextView? = null
    lateinit var imageContainer: RoundedFrameLayout
    var image: AppCompatImageView? = null
    /**
     * The setter only refreshes drawable state on a real change, so repeated setBitmap or
     * clearImage calls don't rebuild it.
     */
    var hasIssueImage = false
        set(value) {
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    companion object {
        /**
         * setName indexes this list by checksum, so changing its size or order moves every name to
         * a different background.
         */
        val cardBackgrounds = listOf(
            R.drawable.interest_search_card_bg1,
            R.drawable.interest_search_card_bg2,
            R.drawable.interest_search_card_bg3,
            R.drawable.interest_search_card_bg4,
            R.drawable.interest_search_card_bg5,
            R.drawable.interest_search_card_bg6,
            R.drawable.interest_search_card_bg7,
            R.drawable.interest_search_card_bg8,
        )
    }

    init {
        // Default background until setName picks one from the name's checksum.
        background = context.getDrawable(R.drawable.interest_search_card_bg1)

        imageContainer = RoundedFrameLayout(context).also {
            // The container takes its drawable state from the cell, so the selectable background
            // set at the end of init reflects the cell's pressed state and state_with_image.
            it.isDuplicateParentStateEnabled = true
            it.setCornerRadius(AppUtils.dp(10), CornerAttributes.RadiusUnit.ABSOLUTE)
        }

        image = AppCompatImageView(context).also {
            it.scaleType = ImageView.ScaleType.CENTER_CROP

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The translucent black foreground dims the picture. View.foreground needs API 23,
                // so older versions fade the whole image view with alpha instead.
                it.foreground = ColorDrawable(0x79000000)
            } else {
                it.alpha = 0.5f
            }

            // Stays hidden until setBitmap provides a picture.
            it.visibility = INVISIBLE
        }

        imageContainer.addView(image, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        addView(imageContainer, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))

        // Resets visibility, drawable and flag. Here the flag is already false, so the setter does
        // not refresh drawable state.
        clearImage()

        val textLayout = LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL
        }
        name = createTextView(context).also {
            it.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        description = createTextView(context).also {
            it.alpha = 0.5f
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
        textLayout.addView(name, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT))
        textLayout.addView(description, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT))

        // The text column is added after the image container, so it draws on top of the picture,
        // vertically centred.
        addView(textLayout, LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        })

        val typedValue = TypedValue()
        // Resolves the theme's selectableItemBackground to a resource id, following references
        // because resolveRefs is true, and uses it as press feedback on the image container.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        imageContainer.setBackgroundResource(typedValue.resourceId)
    }

    fun setLTRLayoutDirection(view: View) {
        ViewCompat.setLayoutDirection(view, ViewCompat.LAYOUT_DIRECTION_LTR)
    }

    /**
     * Shared style for both labels: forced LTR, centred, at most two lines with an ellipsis at the
     * end, and a half-transparent black shadow with a 4dp blur, offset 2dp downward.
     */
    fun createTextView(context: Context) = TextView(context).apply {
        setLTRLayoutDirection(this)
        val padding = AppUtils.dp(5)
        setPadding(padding, 0, padding, AppUtils.dp(2))
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER_HORIZONTAL
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)

        isDuplicateParentStateEnabled = true
        setShadowLayer(AppUtils.dp(4).toFloat(), 0f, AppUtils.dp(2).toFloat(), Color.argb(127, 0, 0, 0))
    }

    fun clearImage() {
        image?.visibility = View.INVISIBLE
        image?.setImageDrawable(null)
        hasIssueImage = false
        jumpDrawablesToCurrentState()
    }

    /**
     * Reserves one extra slot, which mergeDrawableStates fills with state_with_image.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (hasIssueImage) {
            super.onCreateDrawableState(extraSpace + 1).also { mergeDrawableStates(it, imageStates) }
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    // With an exact width the cell is measured as a square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        if (widthMode == MeasureSpec.EXACTLY) {
            // The width spec is also passed as the height spec, so the MATCH_PARENT children are
            // measured to the same square. For example, an exact width of 300px gives 300x300.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun setName(name: CharSequence) {
        this.name?.text = name

        // The name's checksum picks a stable background for the card
        val index = CRC32().apply {
                // Kotlin's toByteArray encodes as UTF-8, so the same name always yields the same
                // checksum.
                update(name.toString().toByteArray())
            }.let { (it.value % cardBackgrounds.size).toInt() }
        // The CRC32 value lies in 0 until 2^32, so the modulo already gives 0 to 7. For example, a
        // value of 13 gives 13 % 8 = 5, which selects bg6.
        background = context.getDrawable(cardBackgrounds[abs(index)])
    }

    /**
     * The image view starts INVISIBLE, so it must be made visible here. The flag then adds
     * state_with_image.
     */
    fun setBitmap(bitmap: Bitmap) {
        image?.visibility = View.VISIBLE
        image?.setImageBitmap(bitmap)
        hasIssueImage = true
        jumpDrawablesToCurrentState()
    }
}
