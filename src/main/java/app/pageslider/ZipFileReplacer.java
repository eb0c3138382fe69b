/*
 * Main-thread consumer for loadPagesAsync: it closes the previous archive, installs the new one,
 * and evicts every placeholder thumbnail so those pages are rebound.
 */
package app.pageslider;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

import app.issue.layout.IssuePage;
import app.io.FileUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.zip.ZipFile;

public final class ZipFileReplacer implements Consumer<ZipFile> {
    public final PageSliderController controller;

    public ZipFileReplacer(PageSliderController pageSliderController) {
        this.controller = pageSliderController;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(ZipFile zipFile) {
        PageSliderController pageSliderController = this.controller;
        FileUtils.closeQuietly(pageSliderController.zipFile);
        pageSliderController.zipFile = zipFile;
        ArrayList<IssuePage> pages = new ArrayList<>();
        synchronized (pageSliderController.bitmapCache) {
            // Iterating a snapshot copy allows removal from the live cache inside the loop, and
            // the lock keeps PageLoader from adding entries meanwhile.
            Collection<PageSliderController.CachedPage> values = pageSliderController.bitmapCache.snapshot().values();
            for (PageSliderController.CachedPage cachedPage : values) {
                // Only placeholders are dropped, since PageLoader builds them when no page image
                // could be loaded; real thumbnails stay cached.
                if (cachedPage.placeholder) {
                    pages.add(cachedPage.pageItem);
                    pageSliderController.bitmapCache.remove(cachedPage.pageItem);
                }
            }
        }
        if (!pages.isEmpty()) {
            PageSliderView.SliderController sliderController = (PageSliderView.SliderController) pageSliderController;
            // PageRebindTask runs on the slider view's handler, and the cast requires the
            // controller to be a SliderController.
            sliderController.sliderView.handler.post(new PageRebindTask(sliderController, pages));
        }
    }
}
