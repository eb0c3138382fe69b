/*
 * Cancelable task that renders the first page of the item's PDF through the downloader, first at a
 * scale fitting the shorter screen side. When AppUtils.deviceClass is at least 3, it renders again
 * at a scale taken from the fit-width and full-screen settings. It opens an ImageLoader for the
 * item, reads the size of page 1 and releases the loader in finally. Checks of item.stopped before
 * and between the two renders end the work early.
 */
package app.issue.download;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import ep.odyssey.PdfDocument;

import app.di.AppContainer;
import app.dialog.TaskExecutor.CancelableTask;
import app.ui.NavigationUtils;
import app.view.util.AppUtils;
import app.pageslider.filter.ImageLoader;

public class PageThumbnailTask extends CancelableTask {
    public final LibraryItemDownloader downloader;

    public PageThumbnailTask(LibraryItemDownloader downloader, String id) {
        super(id);
        this.downloader = downloader;
    }

    @Override
    public void run() {
        ImageLoader docCache = null;

        try {
            if (downloader.item.stopped) {
                return;
            }
            docCache = new ImageLoader(downloader.item, false);

            PdfDocument doc = docCache.getDocument(1);
            // A missing document, or one with no pages, ends the task without rendering.
            if (doc == null || doc.getPageCount() < 1) {
                return;
            }

            Context c = AppContainer.getInstance().appContext;
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);

            int docWidth = (int) doc.getWidth(1);
            int docHeight = (int) doc.getHeight(1);

            if (docHeight > 0 && docHeight > 0) {

                int sh = AppUtils.getSystemBarHeight(c);

                // size is the shorter screen side, with the system bar height added to the height:
                // on a 1080x1920 display with a 63px bar, min(1983, 1080) is 1080, and a 540-wide
                // page renders at scale 2.0.
                int size = Math.min(dm.heightPixels + sh, dm.widthPixels);
                if (docWidth > 0) {
                    LibraryItemDownloader.renderFirstPage(downloader, size / (float) docWidth, docCache);

                    if (downloader.item.stopped) {
                        return;
                    }

                    // Second, larger pass depending on the device class and the page layout settings
                    if (AppUtils.deviceClass >= 3) {
                        float upscale;
                        if (AppContainer.getInstance().getSettings().isFitWidth(downloader.item.getCid())) {
                            // Fit-width scales the page width to the longer screen side.
                            upscale = Math.max(dm.heightPixels + sh, dm.widthPixels) / (float) docWidth;
                        } else {
                            // Outside full screen, the top and bottom navigation, system bar and
                            // action bar heights are taken off the available height.
                            int bars = !AppContainer.getInstance().getSettings().fullScreen
                                    ? NavigationUtils.getTopNavigationHeight() + sh + NavigationUtils.getBottomNavigationHeight() + AppUtils.getActionBarHeight(c) : 0;
                            // The scale is the smaller of fitting the page height into the shorter
                            // side minus bars and fitting two page widths into the longer side:
                            // min(1080/1500, 1983/2000) gives 0.72.
                            upscale = Math.min((float) (Math.min(dm.heightPixels + sh, dm.widthPixels) - bars) / docHeight,
                                    (float) Math.max(dm.heightPixels + sh, dm.widthPixels) / (docWidth * 2));
                        }
                        LibraryItemDownloader.renderFirstPage(downloader, upscale, docCache);
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, rendering included, is printed and swallowed so the task simply ends.
            e.printStackTrace();
        } finally {
            // docCache is still null when the task stopped before creating it.
            if (docCache != null) {
                docCache.release();
            }
        }

    }
}
