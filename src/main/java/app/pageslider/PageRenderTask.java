/*
 * Renders one page's slider thumbnail into its cache file when subscribed. It takes a PdfDocument
 * from the ImageLoader and calls BitmapLoader.renderPage at the controller's thumbnail height.
 * Rendering is skipped when the cache file already has content, and it is retried once after a
 * short wait if the first attempt leaves the file empty. After a successful render, the page's
 * other cached thumbnail variant is deleted. The finally block reports the page to a live
 * observer, adding it to the controller's pendingPages only when the thumbnail file is non-empty.
 */
package app.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ep.odyssey.PdfDocument;

import app.image.loader.BitmapLoader;
import app.issue.download.LibraryItem;
import app.issue.layout.IssuePage;

import java.io.File;

import app.pageslider.filter.ImageLoader;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Background task that renders a page thumbnail into the cache.
 * The page is emitted once processing ends, unless the observer has been disposed.
 */
public class PageRenderTask implements SingleOnSubscribe<IssuePage> {
    public final IssuePage page;
    public final PageSliderController sliderData;
    public final ImageLoader pdfSource;

    public PageRenderTask(PageSliderController sliderData, IssuePage page, ImageLoader pdfSource) {
        this.sliderData = sliderData;
        this.page = page;
        this.pdfSource = pdfSource;
    }

    @Override
    public void subscribe(SingleEmitter<IssuePage> observer) throws Exception {
        // Declared outside the try so the finally block can inspect it. It stays null if
        // thumbnailFile throws.
        File filePath = null;
        try {
            LibraryItem libraryItem = page.layout.getIssue();
            filePath = libraryItem.thumbnailFile(true, page.pageNumber, 0, sliderData.thumbnailHeight);
            // File.length is 0 for both a missing file and an empty one, so either counts as not
            // cached yet. A file that already has content skips rendering and is emitted through
            // the finally block.
            if (!observer.isDisposed() && filePath.length() == 0) {
                libraryItem = page.layout.getIssue();
                // The early returns here still run the finally block, so a live observer gets
                // onSuccess, but pendingPages is left unchanged while the file is empty.
                if (!pdfSource.hasPage(page.pageNumber)) return;
                PdfDocument sliceDocument = pdfSource.getDocument(page.pageNumber);
                if (sliceDocument == null) return;
                BitmapLoader.RenderOptions options = new BitmapLoader.RenderOptions();
                options.renderFromPdf = true;
                options.document = sliceDocument;
                options.bitmapOptions = new BitmapFactory.Options();
                // RGB_565 stores no alpha and uses two bytes per pixel, which keeps thumbnail
                // bitmaps small.
                options.bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;

                // Disposal is checked again just before the costly render, since obtaining the
                // document may have taken time.
                if (observer.isDisposed()) return;
                BitmapLoader.renderPage(filePath, libraryItem, page.pageNumber, null, 0, sliderData.thumbnailHeight, options);
                if (filePath.length() == 0) {
                    // wait up to about 3 seconds before a second attempt, stopping early when disposed
                    boolean result = true;
                    try {
                        for (long remaining = 3000L; remaining > 0 && !observer.isDisposed(); remaining--) {
                            Thread.sleep(1L);
                        }
                    } catch (Throwable e) {
                        result = false;
                    }
                    if (!result || observer.isDisposed()) return;
                    BitmapLoader.renderPage(filePath, libraryItem, page.pageNumber, null, 0, sliderData.thumbnailHeight, options);
                }

                // drop the alternate cache file of the page once the thumbnail has been written
                if (filePath.length() > 0) {
                    File s = libraryItem.thumbnailFile(false, page.pageNumber, 0, sliderData.thumbnailHeight);
                    if (s.exists()) {
                        s.delete();
                    }
                }
            }
        } catch (Throwable t) {
            // Failures are only logged. The finally block still emits the page, so a live
            // subscriber is not left waiting.
            t.printStackTrace();
        } finally {
            if (!observer.isDisposed()) {
                if (filePath != null && filePath.length() > 0) {
                    // The add is synchronized on pendingPages itself because render tasks can run
                    // on background threads.
                    synchronized (sliderData.pendingPages) {
                        sliderData.pendingPages.add(page.pageNumber);
                    }
                }
                observer.onSuccess(page);
            }
        }
    }
}
