/*
 * A radio page preview for home feed items that fetches a page thumbnail from a URL rather than
 * from issue pages. It then darkens the whole image uniformly instead of leaving the current
 * article lit.
 */
package com.evsanor.pressreader.android.radio.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.text.TextUtils
import app.di.AppContainer
import app.article.model2.Article
import app.catalog.net.ImageUrls
import app.image.loader.BitmapDownloadTask
import app.image.loader.ImageLoaderManager
import java.util.Locale

class HomeFeedRadioPagePreview(context: Context) : RadioPagePreview(context) {

    /**
     * Clears both images and then builds the thumbnail URL. The chain yields null if the source
     * item, issue, default service or a non-empty base URL is missing, and that null is still
     * passed to BitmapDownloadTask.
     */
    override fun loadPreview(article: Article) {
        pagePreviewFog.setImageBitmap(null)
        pagePreview.setImageBitmap(null)

        val taskExecutor = ImageLoaderManager.getInstance()
        // fetchThumbnailUrls is resolved with blockingGet, so this call waits on the calling
        // thread.
        article.sourceItem?.let { details ->
            details.issue?.let { issue ->
                AppContainer.getInstance().syncManager.defaultService?.let { service ->
                    ImageUrls
                            .fetchThumbnailUrls(service)
                            .blockingGet()
                }?.takeIf {
                    !TextUtils.isEmpty(it)
                }?.let {
                    // Appends the page query. For example, page 3 of version 2 gives
                    // "…?cid=<cid>&page=3&date=<date>&v=2&height=550".
                    it + String.format( Locale.US, "?cid=%s&page=%s&date=%s&v=%d&height=%d",
                            issue.cid,
                            details.frame.pageNumber,
                            issue.dateString,
                            issue.version,
                            550
                    )
                }
            }
        }.let {
            // Once the bitmap arrives, the task runs updateFog to cover the new image.
            taskExecutor.execute(BitmapDownloadTask(pagePreview, it, Runnable { this.updateFog() }))
        }
    }

    // Darkens the whole preview
    override fun updateFog() {
        // The old fog bitmap is recycled before a new one the size of the preview is made. A
        // zero-size preview makes createBitmap throw, which clears the fog.
        try {
            if (fogBitmap != null) {
                fogBitmap!!.recycle()
            }
            fogBitmap = Bitmap.createBitmap(pagePreview.width, pagePreview.height, Bitmap.Config.ARGB_4444)
        } catch (t: Throwable) {
            pagePreviewFog.setImageBitmap(null)
            return
        }
        if (fogBitmap != null) {
            val canvas = Canvas(fogBitmap!!)
            canvas.drawColor(0, PorterDuff.Mode.CLEAR)
            // An alpha of 136 out of 255 gives roughly 53% black over the whole preview.
            canvas.drawARGB(136, 0, 0, 0)
            pagePreviewFog.setImageBitmap(fogBitmap)
        }
    }
}
