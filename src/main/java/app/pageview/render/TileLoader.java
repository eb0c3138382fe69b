/*
 * A cold Flowable source for one TileRequest. The emitter is checked for staleness before and
 * after each slow step. A stale result is recycled instead of emitted, and the stream stops there
 * without completing. On a cache hit the flow emits once and completes. Otherwise it may emit a
 * preview render, then a full render that is handed the same cache file the lookup reads.
 */
package app.pageview.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import ep.odyssey.PdfDocument;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.util.Locale;

/** Emits the page image: first from the disk cache or a preview, then a full render. */
public class TileLoader implements FlowableOnSubscribe<Boolean> {
    public final BaseRenderView.PdfPageView renderer;
    public final BaseRenderView.TileRequest tile;

    public TileLoader(BaseRenderView.PdfPageView pdfPageView, BaseRenderView.TileRequest tileRequest) {
        this.renderer = pdfPageView;
        this.tile = tileRequest;
    }

    @Override
    public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
        // If the page view has moved to another page, nothing is emitted and the stream never
        // completes.
        if (this.renderer.pageData.pageNumber == this.tile.pageIndex) {
            File file = new File(BaseRenderView.cacheDirOf(this.renderer.renderView), String.valueOf(this.tile.pageIndex));
            // The cache file is cacheDir/<page>/page-<zoom x 100, rounded>. For example, zoom 1.5
            // on page 3 gives 3/page-150.
            File file2 = new File(file, String.format(Locale.US, "page-%.0f", new Object[]{Float.valueOf(this.tile.zoom * 100.0f)}));
            // Empty files are ignored, which guards against partly written cache entries.
            if (file2.exists() && file2.length() > 0) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 stores two bytes per pixel against ARGB_8888's four, halving the
                    // memory of the decoded page.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap decodeFile = BitmapFactory.decodeFile(file2.getAbsolutePath(), options);
                    if (decodeFile != null) {
                        // The request may have gone stale while decoding. In that case the bitmap
                        // is recycled and the method returns without completing.
                        if (this.renderer.isRequestCurrent(this.tile, emitter)) {
                            emitter.onNext(BaseRenderView.PdfPageView.renderTile(this.renderer, emitter, this.tile, decodeFile));
                            emitter.onComplete();
                            return;
                        }
                        decodeFile.recycle();
                        return;
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            if (this.renderer.isRequestCurrent(this.tile, emitter)) {
                Bitmap loadPageBitmap = this.renderer.loadPageBitmap(this.tile.pageIndex);
                // Staleness is checked again because loading the preview can take time.
                if (this.renderer.isRequestCurrent(this.tile, emitter)) {
                    if (loadPageBitmap != null) {
                        BaseRenderView.TileRequest tileRequest = this.tile;
                        // A copy of the request is rendered, and the preview bitmap is recycled
                        // right after onNext.
                        emitter.onNext(BaseRenderView.PdfPageView.renderTile(this.renderer, emitter,
                                new BaseRenderView.TileRequest(tileRequest.pageIndex, tileRequest.tileRect, tileRequest.zoom),
                                loadPageBitmap));
                        loadPageBitmap.recycle();
                    }
                    if (this.renderer.isRequestCurrent(this.tile, emitter)) {
                        // Without an open document, the preview may have been emitted but the
                        // stream never completes.
                        PdfDocument document = this.renderer.renderView.controller.openDocument(this.tile.pageIndex, true);
                        if (document != null) {
                            BaseRenderView.TileRequest tileRequest2 = this.tile;
                            BaseRenderView.TileRequest tileRequest3 = new BaseRenderView.TileRequest(tileRequest2.pageIndex,
                                    tileRequest2.tileRect, tileRequest2.zoom);
                            // The full bitmap is the page size times zoom; for example, a 600x800
                            // page at zoom 2 gives 1200x1600.
                            int width = (int) (document.getWidth(tileRequest3.pageIndex) * tileRequest3.zoom);
                            int height = (int) (document.getHeight(tileRequest3.pageIndex) * tileRequest3.zoom);
                            Bitmap bitmap = null;
                            try {
                                // A zero or negative size leaves bitmap null, so nothing more is
                                // rendered and only completion follows.
                                if (width > 0 && height > 0) {
                                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                }
                                FlowableEmitter<Boolean> baseEmitter = emitter;
                                if (!baseEmitter.isCancelled() && bitmap != null) {
                                    if (BaseRenderView.PdfPageView.renderPdfPage(this.renderer, baseEmitter, tileRequest3, bitmap, file2)) {
                                        if (this.renderer.isRequestCurrent(tileRequest3, baseEmitter)) {
                                            baseEmitter.onNext(BaseRenderView.PdfPageView.renderTile(this.renderer, baseEmitter, tileRequest3, bitmap));
                                        } else {
                                            // A render that finished after the request went stale
                                            // is discarded, and its bitmap is freed.
                                            bitmap.recycle();
                                        }
                                    }
                                } else if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            } catch (Throwable th2) {
                                // Render exceptions are printed, and completion is still attempted
                                // below.
                                th2.printStackTrace();
                            }
                            FlowableEmitter<Boolean> baseEmitter2 = emitter;
                            // A cancelled emitter gets no terminal event.
                            if (!baseEmitter2.isCancelled()) {
                                baseEmitter2.onComplete();
                            }
                        }
                    }
                } else if (loadPageBitmap != null) {
                    loadPageBitmap.recycle();
                }
            }
        }
    }
}
