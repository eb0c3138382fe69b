/*
 * Builds one vertical onboarding grid cell: a rounded frame holding the publication image, an
 * overlay with a subscribe toggle and an optional diagonal "free" ribbon, and a two-line title
 * underneath. setBitmap and resetImage swap the image between a loaded cover and a shared logo
 * watermark and flip hasIssueImage, which adds an extra drawable state so selectors can style the
 * two cases differently. Child views duplicate the cell's state, so pressed and selected reach
 * their selectors. Every drawable state change goes to the press-scale animator, and as its
 * AnimatorCallback the cell fades the title out and back in around each animation.
 */
package com.evsanor.pressreader.android.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimatedStateListDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.view.PRImageView
import com.evsanor.pressreader.android.view.RoundedFrameLayout

import app.cover.LogoWatermarkDrawable
import app.cover.PressScaleAnimator
import app.cover.anim.AnimatorCallback
import app.ui.misc.CornerAttributes
import app.di.AppContainer
import app.view.util.AppUtils

class PublicationCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), AnimatorCallback {

    /**
     * Read once from resources; it caps the image height in every case and is also the fixed
     * height of the logo placeholder.
     */
    val imageHeight = context.resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_image_height)
    var pressAnimationHandler: PressScaleAnimator = PressScaleAnimator(this, 0.95f)
    var hasIssueImage = false
        set(value) {
            // Refreshing only on a real change avoids re-running onCreateDrawableState, and with
            // it drawableStateChanged and the press animator, for repeated assignments.
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    lateinit var imageContainer: RoundedFrameLayout
    lateinit var image: PRImageView
    lateinit var imageOverlay: FrameLayout
    lateinit var subscribeButton: AppCompatImageView
    private var ribbon: AppCompatTextView? = null
    lateinit var name: TextView

    init {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.BOTTOM

        imageContainer = RoundedFrameLayout(context).apply {
            // Lets the container's drawables follow the cell's pressed and selected state instead
            // of their own.
            isDuplicateParentStateEnabled = true
            setCornerRadius(AppUtils.dpToPx(5), CornerAttributes.RadiusUnit.ABSOLUTE)
        }

        image = PRImageView(context).apply {
            setNeedFillVertically(false)
            maxHeight = imageHeight
            setBackgroundColor(ContextCompat.getColor(context, R.color.publication_onboarding_image_bg))
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        imageContainer.addView(image)
        imageOverlay = FrameLayout(context).apply {
            isDuplicateParentStateEnabled = true
            setBackgroundResource(R.drawable.publication_card_image_overlay_selector)
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        }
        imageContainer.addView(imageOverlay)

        subscribeButton = AppCompatImageView(context).apply {
            isDuplicateParentStateEnabled = true
            setBackgroundResource(R.drawable.publication_subscribe_bg_selector)
            setImageResource(R.drawable.publication_subscribe_selector)
            scaleType = ImageView.ScaleType.CENTER
        }

        if (Build.VERSION.SDK_INT >= 21) {
            imageContainer.elevation = AppUtils.dpToPx(6).toFloat()
            subscribeButton.elevation = AppUtils.dpToPx(8).toFloat()
        }

        val size = AppUtils.dpToPx(32)
        val offset = AppUtils.dpToPx(10)
        // A 32dp square anchored to the overlay's bottom, inset 10dp from both the bottom and the
        // left edge.
        val params = FrameLayout.LayoutParams(size, size)
        params.gravity = Gravity.BOTTOM
        params.bottomMargin = offset
        params.leftMargin = offset
        subscribeButton.layoutParams = params
        imageOverlay.addView(subscribeButton)

        // The ribbon is built only when this session flag is set; otherwise ribbon stays null and
        // the overlay holds just the subscribe button.
        if (AppContainer.getInstance().sessionManager.oemBuildParams.showFreeIconOnboarding) {
            // Diagonal "free" ribbon rotated by 45 degrees across the right corner
            ribbon = AppCompatTextView(context).apply {
                isDuplicateParentStateEnabled = true
                text = context.getString(R.string.ribbon_free)
                setTextColor(Color.WHITE)
                setBackgroundColor(resources.getColor(R.color.pressreader_main_green))
                maxLines = 1
                gravity = Gravity.CENTER
                ellipsize = TextUtils.TruncateAt.MARQUEE
                elevation = AppUtils.dpToPx(2).toFloat()

                if (Build.VERSION.SDK_INT >= 27) {
                    setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                } else {
                    setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                }

                val width = AppUtils.dpToPx(110)
                val height = AppUtils.dpToPx(18)
                val params = FrameLayout.LayoutParams(width, height)
                // With RIGHT gravity, a margin of minus the full width puts the strip's left edge
                // on the overlay's right edge, so it starts just outside the image.
                params.rightMargin = (-width)
                val v = params.rightMargin
                params.gravity = Gravity.RIGHT
                layoutParams = params

                // Where dpToPx(n) returns n, this gives translationX = 18·0.7071 − 110·0.7071 + 5
                // ≈ −60.05 and translationY = −18; rotating 45° clockwise about the top-left pivot
                // then lays the strip across the top-right corner.
                val cos = Math.cos(Math.toRadians(45.0))
                translationX = (height * cos + v * cos + AppUtils.dpToPx(5)).toFloat()
                translationY = (-height).toFloat()
                pivotX = 0f
                pivotY = 0f
                rotation = 45f

                imageOverlay.addView(this)
            }
        }
        imageContainer.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(imageContainer)

        // Starts the cell showing the logo placeholder at imageHeight before any bitmap arrives.
        resetImage()

        name = TextView(context).apply {
            // Forces left-to-right layout for the title whatever the locale.
            setLTRLayoutDirection(this)
            setTextColor(Color.WHITE)
            textSize = 14f
            ellipsize = TextUtils.TruncateAt.END
            typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
            maxLines = 2
            // Equal min and max lines keep every title two lines tall, so cells in a row stay
            // aligned even for short names.
            minLines = 2
            setShadowLayer(AppUtils.dpToPx(4).toFloat(), 0f, AppUtils.dpToPx(2).toFloat(), Color.argb(127, 0, 0, 0))
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val paddingH = resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_text_horizontal_padding)
        val paddingV = AppUtils.dpToPx(7)
        name.setPadding(paddingH, paddingV, paddingH, 0)
        addView(name)
    }

    /**
     * The title is hidden when the animation starts and faded back to opaque over the animator's
     * own duration when it ends. A cancel sets it opaque at once, and since Animator calls
     * onAnimationEnd after onAnimationCancel, the fade that follows is already at full alpha.
     */
    override fun onStart(animator: Animator) {
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                name.animate()
                        .setDuration(animator.duration)
                        .alpha(1f).start()
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                name.alpha = 1f
            }

            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
                name.alpha = 0f
            }
        })
    }

    fun setName(name: CharSequence) {
        this.name.text = name
    }

    fun setLTRLayoutDirection(view: View) {
        ViewCompat.setLayoutDirection(view, ViewCompat.LAYOUT_DIRECTION_LTR)
    }

    /**
     * adjustViewBounds with no minimum height lets the view take the bitmap's aspect ratio, still
     * capped at imageHeight, and MATRIX scaling draws through the image matrix. Setting
     * hasIssueImage adds the with-image state, and jumpDrawablesToCurrentState skips selector
     * transition animations so the new state shows immediately.
     */
    fun setBitmap(bitmap: Bitmap) {
        image.apply {
            adjustViewBounds = true
            minimumHeight = 0
            scaleType = ImageView.ScaleType.MATRIX
            setImageBitmap(bitmap)
        }
        hasIssueImage = true
        jumpDrawablesToCurrentState()
    }

    /**
     * The reverse of setBitmap: fixed height imageHeight with the shared logo centred unscaled,
     * then the with-image state is dropped without transition animations.
     */
    fun resetImage() {
        image.apply {
            adjustViewBounds = false
            minimumHeight = imageHeight
            scaleType = ImageView.ScaleType.CENTER
            setImageDrawable(logoDrawable)
        }
        hasIssueImage = false
        jumpDrawablesToCurrentState()
    }

    /**
     * Runs on every drawable state change, including pressed, selected and the with-image toggle,
     * and hands each one to the press-scale animator.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        pressAnimationHandler.animatePress()
    }

    private val withImageState = intArrayOf(R.attr.state_with_image)

    /**
     * One extra slot is reserved so mergeDrawableStates has room to append state_with_image to the
     * states the superclass fills in.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (hasIssueImage) {
            val states = super.onCreateDrawableState(extraSpace + 1)
            mergeDrawableStates(states, withImageState)
            states
        } else super.onCreateDrawableState(extraSpace)
    }

    /**
     * While the cell has no parent, the subscribe drawable's frame is chosen directly: index 0
     * when selected, 1 when not. A drawable of any other type casts to null and is left alone.
     */
    override fun setSelected(selected: Boolean) {
        if (parent == null) {
            (subscribeButton.drawable as? AnimatedStateListDrawable)?.selectDrawable(if (!selected) 1 else 0)
        }
        super.setSelected(selected)
    }

    /**
     * A single watermark instance is shared by every cell, at alpha 128 out of 255 and 64dp wide,
     * so changing its properties affects all cells at once.
     */
    companion object {
        @JvmStatic
        val logoDrawable = LogoWatermarkDrawable().apply {
            alpha = 128
            width = AppUtils.dpToPx(64)
        }
    }
}
