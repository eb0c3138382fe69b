package app.core.common.lib.services.images;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.image.loader.BitmapTask;
import app.issue.download.LibraryItem;
import app.view.util.AppUtils;

import ep.odyssey.PdfDocument;

/**
 * Renders one page of an open PDF document into the image view at the given height (the width
 * follows the page's proportions), then posts the callback on the main thread.
 */
public class PagePreviewTask extends BitmapTask {

    public final PdfDocument document;
    public final LibraryItem issue;
    public final int pageIndex;
    public final int height;
    public final Runnable callback;

    public PagePreviewTask(PdfDocument document, ImageView imageView, LibraryItem issue, int pageIndex,
                           int height, Runnable callback) {
        super("PagePreviewTask");

        binding.bind(imageView, pageIndex, true);

        this.document = document;
        this.issue = issue;
        this.pageIndex = pageIndex;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!isStillValid() || document == null || document.isReleased() || height <= 0) {
            return;
        }

        Bitmap bitmap = null;
        try {
            int realWidth = (int) document.getWidth(pageIndex);
            int realHeight = (int) document.getHeight(pageIndex);
            if (realWidth > 0 && realHeight > 0) {
                // The page is rendered at its own size and scaled to the requested height.
                Bitmap page = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.RGB_565);
                if (document.renderPageToBitmap(page, pageIndex, 1, 1) && isStillValid()) {
                    int width = Math.max(1, realWidth * height / realHeight);
                    bitmap = Bitmap.createScaledBitmap(page, width, height, true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (bitmap != null && binding.isViewTagged()) {
            binding.showBitmap(bitmap);
            if (callback != null) {
                AppUtils.getMainHandler().post(callback);
            }
        }
    }
}
