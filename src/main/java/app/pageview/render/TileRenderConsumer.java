/*
 * Handles one TileRequest end to end. It first drops stale or duplicate requests and marks the
 * request as pending. Under a lock on the page view, it draws into a page bitmap sized to the
 * view, either from a cached tile file or by rendering the PDF slice with an optional watermark.
 * It saves slow renders to disk and crops the result into the request's tiles. When every tile has
 * a bitmap, it records the request as previousRequest. It always clears pendingRequest and
 * repaints at the end, once past the early checks.
 */
package app.pageview.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import ep.odyssey.PdfDocument;

import app.di.AppContainer;

import java.io.File;
import java.util.Locale;
import java.util.Random;

import io.reactivex.functions.Consumer;

/** Renders the requested tile of the current page, from the disk cache when possible. */
public class TileRenderConsumer implements Consumer {
    public final BaseRenderView.PdfPageView renderer;

    public TileRenderConsumer(BaseRenderView.PdfPageView pdfPageView) {
        this.renderer = pdfPageView;
    }

    @Override
    public void accept(Object obj) throws Exception {
        BaseRenderView.TileRequest request = (BaseRenderView.TileRequest) obj;
        // Null or stale requests return before pendingRequest is touched.
        if (request == null || !this.renderer.isRequestCurrent(request, this.renderer.currentEmitter)) {
            return;
        }
        app.pageslider.filter.ImageLoader controller = this.renderer.renderView.controller;
        // Requests are skipped when there is no open document, when they equal the already
        // finished previousRequest or the in-flight pendingRequest, or when a newer currentRequest
        // has replaced them. All of these comparisons use TileRequest.equals.
        if (controller == null || controller.openDocument(request.pageIndex, true) == null
                || request.equals(this.renderer.previousRequest) || request.equals(this.renderer.pendingRequest)
                || !request.equals(this.renderer.currentRequest)) {
            return;
        }
        // Priority 1 is Thread.MIN_PRIORITY, which lowers this worker thread for the rest of the
        // render.
        Thread.currentThread().setPriority(1);
        // Marking the request pending makes a duplicate arriving mid-render hit the early return
        // above.
        this.renderer.pendingRequest = request;
        PdfDocument document = this.renderer.renderView.controller.openDocument(request.pageIndex, true);
        // These are the full page dimensions at the requested zoom, which cropTile uses to place
        // each tile.
        int width = (int) (document.getWidth(request.pageIndex) * request.zoom);
        int height = (int) (document.getHeight(request.pageIndex) * request.zoom);
        BaseRenderView.PdfPageView pdfPageView = this.renderer;
        int viewWidth = pdfPageView.renderView.getWidth();
        int viewHeight = this.renderer.renderView.getHeight();

        // The page bitmap is sized to the view, rounded up to whole 256 px blocks plus one
        Bitmap pageBitmap = null;
        if (viewWidth > 0 && viewHeight > 0) {
            // For example, a 1080x1920 view gives ceil(4.22)+1 = 6 blocks, or 1536 px wide, and
            // ceil(7.5)+1 = 9 blocks, or 2304 px tall.
            int bitmapHeight = ((int) (Math.ceil(viewHeight / 256.0f) + 1.0d)) * 256;
            int bitmapWidth = ((int) (Math.ceil(viewWidth / 256.0f) + 1.0d)) * 256;
            Bitmap bitmap = pdfPageView.pageBitmap;
            // The cached bitmap is reused only when it is live and exactly this size. The bitmap
            // is recycled after every render, so in practice the isRecycled test makes each call
            // allocate a new one.
            if (bitmap == null || bitmap.isRecycled() || pdfPageView.pageBitmap.getWidth() != bitmapWidth
                    || pdfPageView.pageBitmap.getHeight() != bitmapHeight) {
                try {
                    pdfPageView.pageBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    // A colour of -1 is opaque white in ARGB, so a new bitmap starts blank.
                    new Canvas(pdfPageView.pageBitmap).drawColor(-1);
                    pageBitmap = pdfPageView.pageBitmap;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                pageBitmap = pdfPageView.pageBitmap;
            }
        }

        if (pageBitmap != null) {
            // currentRequest is checked again because allocation may have taken long enough for a
            // newer request to arrive.
            if (request.equals(this.renderer.currentRequest)) {
                boolean rendered = false;
                boolean anyTile = false;
                // Holding the page view's monitor serializes document access and drawing with any
                // other code that locks the same page view.
                synchronized (this.renderer) {
                    PdfDocument pdfDocument = this.renderer.renderView.controller.openDocument(request.pageIndex, true);
                    // A missing or released document leaves rendered false, so no tiles are
                    // cropped.
                    if (pdfDocument != null && !pdfDocument.isReleased()) {
                        // The copy is a separate mutable layer that receives only watermark text
                        // and is later drawn over the page.
                        Bitmap overlayBitmap = pageBitmap.copy(pageBitmap.getConfig(), true);
                        Canvas overlayCanvas = new Canvas(overlayBitmap);
                        Canvas pageCanvas = new Canvas(pageBitmap);
                        // The page is cleared to white before the cached tile or the PDF slice is
                        // drawn onto it.
                        pageCanvas.drawColor(-1);
                        Rect rect = request.tileRect;
                        File cacheDir = BaseRenderView.cacheDirOf(this.renderer.renderView);
                        File pageDir = new File(cacheDir, String.valueOf(request.pageIndex));
                        // The file name includes the tile rectangle as printed by Rect.toString;
                        // for example, zoom 2 and a 512 px tile at the origin give
                        // "tile-200-Rect(0, 0 - 512, 512)".
                        File tileFile = new File(pageDir, String.format(Locale.US, "tile-%.0f-%s",
                                Float.valueOf(request.zoom * 100.0f), request.tileRect));
                        boolean fromCache = false;
                        if (tileFile.exists() && tileFile.length() > 0) {
                            try {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                Bitmap decodeFile = BitmapFactory.decodeFile(tileFile.getAbsolutePath(), options);
                                if (decodeFile != null) {
                                    pageCanvas.drawBitmap(decodeFile, 0.0f, 0.0f, null);
                                    fromCache = true;
                                }
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        }
                        if (fromCache) {
                            rendered = true;
                        } else {
                            boolean slow = false;
                            try {
                                long start = System.currentTimeMillis();
                                // Only the tile rectangle of the page is rendered, at the same
                                // zoom on both axes, over the view's page background colour.
                                rendered = pdfDocument.renderPageSliceToBitmapWithBackground(pageBitmap, request.pageIndex,
                                        rect.left, rect.top, rect.width(), rect.height(), request.zoom, request.zoom,
                                        this.renderer.renderView.pageBackgroundColor);
                                // A render is counted as slow when the PDF slice alone takes over
                                // one second, and only slow renders are cached.
                                slow = System.currentTimeMillis() - start > 1000L;
                                if (rendered && AppContainer.getInstance().getSessionManager().readingSettings.isAddWatermark()) {
                                    // The watermark text comes from the service named by the
                                    // current issue, formatted by the view's ServiceUrlFormatter.
                                    Service service = AppContainer.getInstance().getSyncManager().getServiceByName(
                                            this.renderer.renderView.currentPage.layout.getIssue().getServiceName());
                                    String watermark = this.renderer.renderView.pageLabelFormatter.formatUrl(service);
                                    // One watermark per 512 px block, slightly jittered
                                    for (int i4 = 0; i4 < pageBitmap.getWidth() / 512 + 1; i4++) {
                                        for (int i5 = 0; i5 < pageBitmap.getHeight() / 512 + 1; i5++) {
                                            Random random = new Random();
                                            // In the first column x jitters from 0 to 49; in later
                                            // columns it jitters from -50 to 49 around the block
                                            // edge. For example, column 2 places x between 974 and
                                            // 1073.
                                            float x = random.nextInt((i4 == 0 ? 0 : 50) + 50) - (i4 == 0 ? 0 : 50) + i4 * 512;
                                            // The baseline starts one text size down, so first-row
                                            // text is not clipped at the top. Rows after the first
                                            // get the same -50 to 49 jitter.
                                            float y = this.renderer.renderView.textPaint.getTextSize() + i5 * 512;
                                            int nextInt = new Random().nextInt((i5 == 0 ? 0 : 50) + 50);
                                            int offset = i5 == 0 ? 0 : 50;
                                            overlayCanvas.drawText(watermark, x, y + (nextInt - offset),
                                                    this.renderer.renderView.textPaint);
                                        }
                                    }
                                    // The watermark layer is composited onto the page with the
                                    // view's highlightPaint.
                                    pageCanvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, this.renderer.renderView.highlightPaint);
                                }
                            } catch (Exception e3) {
                                e3.printStackTrace();
                                // Any exception counts as a failed render, so nothing is cached,
                                // cropped or recorded.
                                rendered = false;
                            }
                            // Slow renders are kept on disk for next time
                            if (rendered && slow) {
                                try {
                                    BaseRenderView.saveBitmapToCache(this.renderer.renderView, pageBitmap, tileFile);
                                } catch (Throwable ignored) {
                                }
                            }
                        }
                    }
                }
                if (rendered) {
                    // Only tiles whose rectangles overlap the requested rectangle are cropped.
                    // anyTile becomes true once any crop returns a bitmap.
                    if (request.tiles.size() > 0) {
                        for (BaseRenderView.Tile tile : request.tiles) {
                            Rect tileRect = tile.rect;
                            if (tileRect != null && Rect.intersects(request.tileRect, tileRect)) {
                                tile.bitmap = this.renderer.cropTile(tile, pageBitmap, request.tileRect, width, height);
                                anyTile |= tile.bitmap != null;
                            }
                        }
                    }
                    // The page bitmap is freed after cropping, whether or not any crop succeeded.
                    pageBitmap.recycle();
                    if (anyTile) {
                        BaseRenderView.PdfPageView current = this.renderer;
                        // Recording previousRequest only when every tile has a bitmap lets an
                        // incomplete request pass the duplicate check and be rendered again.
                        if (current.pageData != null && current.isRequestCurrent(request, current.currentEmitter)
                                && !request.hasMissingBitmap()) {
                            this.renderer.previousRequest = request;
                        }
                    }
                }
            } else {
                pageBitmap.recycle();
            }
        }
        // Clearing pendingRequest allows this request to be retried later. postInvalidate makes
        // the view draw the new tiles from this worker thread.
        this.renderer.pendingRequest = null;
        this.renderer.renderView.postInvalidate();
    }
}
