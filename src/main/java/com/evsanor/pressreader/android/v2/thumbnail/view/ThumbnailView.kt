/*
 * Shows one newspaper cover in a frame, with an access ribbon, a control panel (title, issue date
 * and download progress) and click handling, all filled from a NewspaperThumbnail. The order in
 * bind matters: it first wipes what an earlier model left, then loads the image, the ribbon and
 * the control panel, and finally sets the click listener. The image view's tag holds the hash of
 * the thumbnail URL, so binding the same URL again skips the Glide reload, and clearThumbnail sets
 * the tag to 0 to force the next load. The thumbnailSizeExplicit flag is set once at construction
 * and decides whether the model's width and height size the image view while it loads.
 * ThumbnailTransformation applies the model's own bitmap transform inside Glide, keyed by hashes
 * of the model and the URL.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import app.cover.LogoWatermarkDrawable
import app.document.item.PressDocument
import app.library.items.NewspaperThumbnail
import app.thumbnail.ThumbnailClickListener
import app.view.util.AppUtils.dpToPx
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.util.Util
import com.evsanor.elpaisandroid.R
import app.di.AppContainer
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.cos

open class ThumbnailView : FrameLayout {

    /**
     * Subclasses may swap in another layout, but it must still hold every view id this class looks
     * up, such as thumbnail, control_panel, ribbon, title, date and download_progress.
     */
    @get:LayoutRes
    protected open val layoutId = R.layout.thumbnail_view

    // Binding options
    var showControlPanel = true
    var showTitle = true
    var showDate = true
    var showDownload = true
    var showSingleLineTitle = false
    /**
     * With showTitle false, showDate true and this set, the title view shows the formatted issue
     * date and the date view is hidden.
     */
    var replaceTitleWithDate = false
    var monthYearDateFormat = false

    /**
     * The size counts as explicit only when neither width nor height is WRAP_CONTENT, so
     * MATCH_PARENT or a fixed size counts. Overrides must call super.
     */
    @CallSuper
    protected open fun detectThumbnailSizeExplicit() {
        thumbnailSizeExplicit = findViewById<ImageView>(R.id.thumbnail).run { layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT
                                                                            && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT }
    }

    /**
     * Its initializer runs before the constructor body, so detectThumbnailSizeExplicit can
     * overwrite it there.
     */
    var thumbnailSizeExplicit = false


    /**
     * Inflation must come first because the size check reads the inflated ImageView's layout
     * params.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(layoutId, this)
        detectThumbnailSizeExplicit()
    }


    open fun bind(model: NewspaperThumbnail) {
        clearThumbnail() // If it was bound to some other model recently, clean that data first

        bindThumbnail(model)

        // Bind Ribbon
        bindRibbon(model)

        // Bind the control panel
        val controlPanelVisible = showControlPanel

        findViewById<LinearLayout>(R.id.control_panel).let {
            it.visibility = if (controlPanelVisible) View.VISIBLE else View.GONE

            if (controlPanelVisible) {
                // Apply change to the control panel layout parameters
                it.layoutParams.apply {
                    // A panel with only a title gets the shorter title-only height resource.
                    val isTitleOnly = controlPanelVisible && showTitle && !showDate && !showDownload && !replaceTitleWithDate
                    height = resources.getDimensionPixelOffset(
                            if (isTitleOnly) R.dimen.thumbnail_control_bar_title_only_height else R.dimen.thumbnail_control_bar_height)
                }

                // Text container
                val textContainer = findViewById<LinearLayout>(R.id.text_container)
                (textContainer.layoutParams as LinearLayout.LayoutParams).apply {

                    // These locals shadow the fields. The title view also shows when it carries
                    // the date. The date view is hidden for PressDocument models and when the date
                    // has moved into the title.
                    val showTitle = showTitle || (showDate && replaceTitleWithDate)
                    val showDate = showDate && !replaceTitleWithDate && model.newspaper !is PressDocument

                    val titleTextView = findViewById<TextView>(R.id.title)
                    val dateTextView = findViewById<TextView>(R.id.date)

                    titleTextView.visibility = if (showTitle) View.VISIBLE else View.GONE
                    dateTextView.visibility = if (showDate) View.VISIBLE else View.GONE

                    if (showTitle) {
                        // This qualified name reads the field, not the local, and tells a real
                        // title apart from a date shown in the title slot.
                        if(this@ThumbnailView.showTitle) {
                            titleTextView.text = model.title
                        } else if(replaceTitleWithDate){
                            titleTextView.text = model.formatIssueDate(monthYearDateFormat)
                        }
                        titleTextView.maxLines = if (showSingleLineTitle) 1 else 2
                        height = LinearLayout.LayoutParams.WRAP_CONTENT
                    } else {
                        // Without a title the container can't wrap a title line, so it gets a
                        // fixed height for the date alone.
                        height = resources.getDimensionPixelOffset(R.dimen.thumbnail_date_only_text_height)
                    }


                    if (showDate) {
                        dateTextView.text = model.formatIssueDate(monthYearDateFormat)
                    }

                }

                // DownloadProgressView
                findViewById<DownloadProgressView>(R.id.download_progress).let {
                    it.visibility = if (showDownload) View.VISIBLE else View.GONE

                    if (showDownload) {
                        it.bindModel(model.clickAction)
                    }
                }


                // A click on the control panel goes to ThumbnailClickListener, apart from the
                // click on the whole view set below.
                it.setOnClickListener(ThumbnailClickListener(this, model))
            }
        }


        setOnClickListener {

            val mode = model.mode
            // The issue opens directly when catalog settings allow it, or when the model comes
            // from the Recently or Downloaded filter mode.
            val openDirectly = AppContainer.getInstance().sessionManager.catalogSettings.issueOpenOrderAllowDirectOpen || mode == NewspaperFilter.FilterMode.Recently || mode == NewspaperFilter.FilterMode.Downloaded

            model.loadInto(context, openDirectly)
        }
    }


    /**
     * Turns the ribbon 45 degrees about its top-left corner and moves it into the corner. The
     * offsets read layoutParams, so the layout must give the ribbon pixel sizes. For example, with
     * width 100, height 20 and a margin of 10, translationX is -70.71 + 14.14 + 10 = -46.57 and
     * translationY is -20.
     */
    protected open fun setupRibbon(ribbonType: NewspaperThumbnail.AccessType) {
        findViewById<TextView>(R.id.ribbon).run {
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams

            val margin = dpToPx(5)
            val translationX = (-layoutParams.width * cos(Math.toRadians(45.0)) + layoutParams.height * cos(Math.toRadians(45.0)) + margin).toFloat()
            val translationY = (-layoutParams.height).toFloat()
            setTranslationX(translationX)
            setTranslationY(translationY)
            pivotY = 0f
            pivotX = 0f

            rotation = 45f
            text = when (ribbonType) {
                NewspaperThumbnail.AccessType.Free -> resources.getString(R.string.ribbon_free)
                NewspaperThumbnail.AccessType.SampleIssue -> resources.getString(R.string.ribbon_sample)
                NewspaperThumbnail.AccessType.New -> resources.getString(R.string.ribbon_new)
                else -> ""
            }
        }
    }


    /**
     * Setting the tag to 0 makes the next bindThumbnail reload even the same URL. Clearing the
     * download model and disposables stops an earlier model's subscriptions from updating this
     * reused view.
     */
    open fun clearThumbnail() {
        findViewById<ImageView>(R.id.thumbnail).run {
            tag = 0
            setBackgroundResource(0)
            setImageDrawable(null)
        }

        findViewById<DownloadProgressView>(R.id.download_progress).run {
            model = null
            disposables.clear()
        }
    }

    /**
     * Hides the control panel and shows the placeholder background. It leaves the tag and the
     * drawable as they are.
     */
    fun resetThumbnail() {
        findViewById<LinearLayout>(R.id.control_panel).visibility = View.GONE
        findViewById<ImageView>(R.id.thumbnail).setBackgroundResource(R.drawable.publications_placholder)
    }


    fun bindRibbon(model: NewspaperThumbnail) {

        model.accessType.let { ribbonType ->

            val hasRibbon = ribbonType != NewspaperThumbnail.AccessType.None

            findViewById<TextView>(R.id.ribbon).run {
                visibility = if (hasRibbon) View.VISIBLE else View.GONE
                if (hasRibbon)
                    setupRibbon(ribbonType)
            }

        }

    }

    fun bindThumbnail(model: NewspaperThumbnail) {
        val thumbUrl = model.buildThumbnailUrl()
        // The tag compared below is this hash, not the URL itself.
        val thumbTag = thumbUrl.hashCode()
        // Without valid dimensions nothing is loaded, and the view keeps whatever state it had
        // before.
        val hasValidSize = Util.isValidDimensions(model.width, model.height)

        val thumbnail = findViewById<ImageView>(R.id.thumbnail)
        val shouldReLoadThumbnail = thumbnail.tag != thumbTag && hasValidSize
        if (shouldReLoadThumbnail) {
            thumbnail.tag = thumbTag

            // Size the view after the model unless the layout fixes the thumbnail size
            if (!thumbnailSizeExplicit) {
                thumbnail.layoutParams.width = model.width
                thumbnail.layoutParams.height = model.height
            }
            // The placeholder background and the shared watermark show until Glide delivers the
            // bitmap.
            thumbnail.setBackgroundResource(R.drawable.publications_placholder)
            thumbnail.setImageDrawable(logoDrawable)

            Glide.with(context).asBitmap().load(thumbUrl)
                    .placeholder(logoDrawable)
                    .transform(ThumbnailTransformation(model, thumbUrl))
                    .listener(object : RequestListener<Bitmap> {
                        // Returning false lets Glide's target handle the failure in its usual way.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // With an implicit size, the model's dimensions only hold the space
                            // while loading. Afterwards the view wraps the real bitmap.
                            if (!thumbnailSizeExplicit) {
                                thumbnail.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                                thumbnail.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            }
                            return false
                        }
                    })
                    .into(thumbnail)
        }
    }


    /**
     * Glide compares transformations and builds cache keys only from the model and resource
     * hashes, so two models with equal hashes share cached results.
     */
    class ThumbnailTransformation(model: NewspaperThumbnail, res: Any) : BitmapTransformation() {

        private val cacheKeyPrefix = "PR_ThumbnailTransformation"
        private val cacheKeyBytes = cacheKeyPrefix.toByteArray(Key.CHARSET)

        /**
         * The weak reference lets a cached transformation outlive its model. If the model is
         * collected, the bitmap passes through unchanged.
         */
        private val modelRef: WeakReference<NewspaperThumbnail> = WeakReference(model)
        private val modelHash: Int = model.hashCode()

        private val resHash: Int = res.hashCode()

        /**
         * The key is the prefix bytes followed by each hash as four big-endian bytes, which
         * matches equals and hashCode.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(cacheKeyBytes)
            messageDigest.update(ByteBuffer.allocate(4).putInt(modelHash).array())
            messageDigest.update(ByteBuffer.allocate(4).putInt(resHash).array())
        }

        override fun equals(other: Any?): Boolean {
            return other is ThumbnailTransformation && modelHash == other.modelHash && resHash == other.resHash
        }

        override fun hashCode(): Int {
            // For example, with modelHash 1 and resHash 2 the result is (prefixHash * 31 + 1) * 31
            // + 2.
            return (cacheKeyPrefix.hashCode() * 31 + modelHash) * 31 + resHash
        }

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            var bitmap = toTransform

            // If transformBitmap returns null, the bitmap Glide supplied is returned as it is.
            modelRef.get()?.transformBitmap(bitmap)?.let {
                bitmap = it
            }

            return bitmap
        }
    }

    companion object {

        /**
         * One drawable instance is the placeholder for every ThumbnailView.
         */
        @JvmStatic
        val logoDrawable = LogoWatermarkDrawable()


        /**
         * Returns the vertical cords of the control bar
         *
         * @param context    used for resources
         * @param titleOnly  show title only flag
         * @return the vertical cords of the control bar
         */
        fun getControlBarHeight(context: Context, titleOnly: Boolean): Int {
            // The result is the top margin plus the same bar height resource that bind picks for a
            // title-only or full panel.
            val topMargin = context.resources.getDimensionPixelOffset(R.dimen.thumbnail_control_bar_top_margin)
            val height = context.resources.getDimensionPixelOffset(if (titleOnly) R.dimen.thumbnail_control_bar_title_only_height else R.dimen.thumbnail_control_bar_height)
            return topMargin + height
        }
    }

}
