/*
 * Shows one page of an issue and draws a fog over it that leaves the current article lit.
 * loadPreview picks the image source in order: the document provider, a downloaded thumbnail, or
 * layer bitmaps from the renderer's page directory. The first two run as tasks that call back into
 * updateFog through RadioPagePreviewRefresher once the image is set. updateFog scales the
 * article's bounds from page units to pixels and draws a translucent mask outside them. It
 * animates from the previous bounds when there are any.
 */
package com.evsanor.pressreader.android.radio.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.article.model2.Article
import app.article.model2.Issue
import app.fog.FogRectEvaluator
import app.image.loader.BitmapDownloadTask
import app.image.loader.BitmapLoader
import app.image.loader.ImageLoaderManager
import app.core.common.lib.services.images.PagePreviewTask
import app.image.loader.ThumbnailSizes
import app.issue.download.LibraryItem
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import app.pageslider.filter.ImageLoader
import java.util.Locale
import kotlin.math.ceil

open class RadioPagePreview(context: Context) : FrameLayout(context, null) {
    lateinit var pagePreview: ImageView
    lateinit var pagePreviewFog: ImageView
    /**
     * Supplies the pages directory for the last-resort local bitmap path.
     */
    var renderer: LibraryItem? = null

    /**
     * Must be assigned before loadPreview or updateFog runs, or the lateinit access throws.
     */
    lateinit var issue: Issue

    /**
     * Starts at -1, so the first loadPreview call always loads.
     */
    var pageIndex = -1

    var documentProvider: ImageLoader? = null
    /**
     * The article bounds last fogged, in pixels. The next fog animates from them, and null means
     * draw without animating.
     */
    private var fogBounds: RectF? = null
    private var fogAnimator: ValueAnimator? = null
    /**
     * Reused by updateFog while its size still matches.
     */
    var fogBitmap: Bitmap? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.radio_page, this)

        pagePreview = findViewById(R.id.page_preview)
        pagePreviewFog = findViewById(R.id.page_preview_fog)
    }


    /**
     * Asking again for the page already shown returns at once without reloading the image.
     */
    open fun loadPreview(article: Article) {
        with(article) {
            val i = pageNumber
            if (i == pageIndex) {
                return
            }

            pageIndex = i
            fogBounds = null
            pagePreviewFog.setImageBitmap(null)
            pagePreview.setImageBitmap(null)

            val issue = this@RadioPagePreview.issue
            val page = issue.pages[pageIndex]
            // A width-to-height ratio for the page: startArticle is treated as width and
            // endArticle as height. For example, 1000/1500 gives about 0.667.
            val previewCoefficient = page.startArticle.toFloat() / page.endArticle
            if (documentProvider?.hasPage(pageIndex) == true) {
                val taskExecutor = ImageLoaderManager.getInstance()

                taskExecutor.execute(
                        PagePreviewTask(documentProvider?.getDocument(pageIndex),
                                pagePreview,
                                renderer,
                                pageIndex,
                                (pagePreview.height * previewCoefficient).toInt(),
                                RadioPagePreviewRefresher(0, this@RadioPagePreview)
                        )
                )
            } else if (AppUtils.useThumbnails()) {
                val pageIndex = pageIndex
                val height = pagePreview.height
                val prevHeight: Int
                // Picks a thumbnail height. For example, with a 900 px preview and a ratio of
                // 0.667, 600 is over 500, so the height nearest 480/0.667 (about 720) is used. A
                // 1200 px preview at ratio 0.3 gives 360, which falls to the 1000 cap.
                prevHeight = if (height * previewCoefficient > 500) {
                    ThumbnailSizes.nearestHeight((480 / previewCoefficient).toInt())
                } else if (height > 1000) {
                    ThumbnailSizes.nearestHeight(1000)
                } else {
                    ThumbnailSizes.nearestHeight(height)
                }

                val taskExecutor = ImageLoaderManager.getInstance()
                // issueKey serves as the format pattern, filled with the chosen height and then
                // the page index.
                val url = String.format( Locale.US, issue.issueKey, prevHeight,  pageIndex )
                taskExecutor.execute(BitmapDownloadTask(pagePreview
                        , url, RadioPagePreviewRefresher(1, this@RadioPagePreview )))

            } else if (renderer != null ) {
                // Stacks every loaded layer onto a bitmap the size of the first one. An empty list
                // or a null first layer clears the image. This path does not trigger updateFog.
                renderer?.let{
                    pagePreview.setImageBitmap(
                            BitmapLoader.loadBitmaps(it.pagesDir(), pageIndex).let { list ->
                                when {
                                    list.isEmpty() || list[0] == null ->  null
                                    else  -> {
                                        val w = list[0].width
                                        val h = list[0].height
                                        Bitmap.createBitmap(w, h, list[0].config).apply {
                                            Canvas(this).apply {
                                                list.forEach {
                                                    it?.let {
                                                        drawBitmap(it, Matrix(), null)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                            pagePreview.visibility = View.VISIBLE
                        }
        }
       }
    }

    // Darkens the page preview except for the bounds of the current article
    open fun updateFog() {
        // Fogs only for the article at the issue's current section and article indexes. If there
        // is none, nothing changes.
        val article : Article? =  issue.getArticle(issue.sectionIndex, issue.articleIndex)

        article?.let {
            val page = issue.pages[pageIndex]

            // Pixels per page unit. For example, a 900 px preview with endArticle 1500 gives 0.6,
            // so a startArticle of 1000 makes the fog 600×900. A preview with no height yet gives
            // 0 and stops here.
            val coefficient = pagePreview.height / page.endArticle.toDouble()
            if (coefficient <= 0) {
                return
            }

            val computedWidth = ceil(page.startArticle * coefficient).toInt()
            val computedHeight = ceil(page.endArticle * coefficient).toInt()

            if (fogBitmap == null || fogBitmap!!.width != computedWidth ||
                    fogBitmap!!.height != computedHeight) {
                try {
                    fogBitmap = Bitmap.createBitmap(computedWidth, computedHeight, Bitmap.Config.ARGB_4444)
                } catch (t: Throwable) {
                    pagePreviewFog.setImageBitmap(null)
                    return
                }

            }

            // Inside this block, `this` still holds the previous bounds, while fogBounds is
            // reassigned to the new ones. This gives the animation its start and end.
            with(fogBounds) {
                fogBounds = article.bounds.toRectF(coefficient.toFloat())
                val clipPath = Path()
                fogBounds?.let {
                    clipPath.addRoundRect(it, 4.0f, 4.0f, Path.Direction.CW)
                }
                fogBitmap?.let {
                    with(Canvas(it)) {
                        drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                        // Both branches clip away the rounded article rectangle, so the mask is
                        // drawn only outside it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            clipOutPath(clipPath)
                        }else{
                            clipPath(clipPath, Region.Op.XOR)
                        }
                        drawARGB(0x88, 0, 0, 0)
                    }

                    // Any running animation is stopped so two animators never draw into the same
                    // fog bitmap at once.
                    fogAnimator?.cancel()
                    // With no earlier bounds, as after a page load, the fog is shown at once.
                    // Otherwise it moves from the old rectangle to the new one over 750 ms.
                    if (this == null) {
                        pagePreviewFog.setImageBitmap(it)
                    } else {
                        fogAnimator = ValueAnimator.ofObject(FogRectEvaluator(pagePreviewFog, it), this, fogBounds).setDuration(750)
                        fogAnimator?.start()
                    }
                }
            }
        }
    }
}
