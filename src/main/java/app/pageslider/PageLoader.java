/*
 * Builds one slider thumbnail as a Single. It tries a decoded thumbnail file first, then
 * BitmapLoader with the controller's open page archive, and finally a white placeholder. The
 * result goes into the controller's bitmapCache and is emitted as a CachedPage whose flags record
 * how the bitmap was obtained. Disposal is checked between the slow steps, so a cancelled load
 * stops early without caching or emitting anything.
 */
package app.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import app.image.loader.BitmapLoader;
import app.issue.layout.IssuePage;
import app.issue.layout.PageRect;
import app.pageslider.filter.ImageLoader;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.util.zip.ZipFile;

public class PageLoader implements SingleOnSubscribe<PageSliderController.CachedPage> {
    public final PageSliderController owner;
    public final IssuePage page;
    public final int pageIndex;

    public PageLoader(PageSliderController pageSliderController, IssuePage issuePage, int pageIndex) {
        this.owner = pageSliderController;
        this.page = issuePage;
        this.pageIndex = pageIndex;
    }

    @Override // io.reactivex.SingleOnSubscribe
    public void subscribe(SingleEmitter<PageSliderController.CachedPage> emitter) throws Exception {
        PageSliderController.CachedPage cachedPage = new PageSliderController.CachedPage();
        cachedPage.pageItem = this.page;
        try {
            BitmapLoader.RenderOptions renderOptions = new BitmapLoader.RenderOptions();
            renderOptions.useCache = true;
            ZipFile zipFile = this.owner.zipFile;
            if (zipFile != null) {
                File file = new File(zipFile.getName());
                // Only file names are compared, not full paths.
                if (this.owner.document.smallPagesDir().getName().equals(file.getName())) {
                    renderOptions.bitmapOptions.inSampleSize = 0;
                }
            }
            if (emitter.isDisposed()) {
                return;
            }
            File thumbnailFile = this.owner.document.thumbnailFile(true, this.page.pageNumber, 0, this.pageIndex);
            if (emitter.isDisposed()) {
                return;
            }
            Bitmap bitmap = null;
            boolean fromFile;
            // A missing or empty file skips decoding, but a decode that throws or returns null
            // still leaves fromFile true, so BitmapLoader is then tried on that same file.
            if (thumbnailFile.exists() && thumbnailFile.length() > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                try {
                    bitmap = BitmapFactory.decodeFile(thumbnailFile.getAbsolutePath(), options);
                } catch (Throwable ignored) {
                }
                fromFile = true;
            } else {
                // Without a usable file, the other thumbnailFile variant (first argument false)
                // becomes the path handed to BitmapLoader.
                thumbnailFile = this.owner.document.thumbnailFile(false, this.page.pageNumber, 0, this.pageIndex);
                fromFile = false;
            }
            if (emitter.isDisposed()) {
                return;
            }
            if (bitmap == null) {
                bitmap = BitmapLoader.loadPageBitmap(thumbnailFile, this.owner.document, this.page.pageNumber, zipFile, 0, this.pageIndex, renderOptions);
            }
            if (emitter.isDisposed()) {
                return;
            }
            if (bitmap == null) {
                // Blank white placeholder sized to the page's aspect ratio
                int height = this.pageIndex;
                PageRect bounds = this.page.bounds;
                bitmap = Bitmap.createBitmap((int) (bounds.width * height * 1.0F / bounds.height), height, Bitmap.Config.RGB_565);
                new Canvas(bitmap).drawColor(-1);
                cachedPage.placeholder = true;
            }
            if (emitter.isDisposed()) {
                return;
            }
            ImageLoader imageLoader = this.owner.tileCache;
            cachedPage.bitmap = bitmap;
            // hasBitmap ends true for a placeholder, or when the bitmap did not come from a
            // thumbnail file while tileCache exists. It is cleared for a non-placeholder page that
            // tileCache already has.
            boolean missingThumbnail = !fromFile && imageLoader != null;
            cachedPage.hasBitmap = missingThumbnail;
            cachedPage.hasBitmap = missingThumbnail || cachedPage.placeholder;
            if (imageLoader != null && !cachedPage.placeholder && imageLoader.hasPage(this.page.pageNumber)) {
                cachedPage.hasBitmap = false;
            }
        } catch (Throwable e) {
            // A failure is only logged; the finally block still emits whatever cachedPage holds,
            // which may be a null bitmap.
            e.printStackTrace();
        } finally {
            // Early returns also pass through here, but a disposed emitter gets neither a cache
            // entry nor a value. Results without a bitmap are emitted but not cached.
            if (!emitter.isDisposed()) {
                if (cachedPage.bitmap != null) {
                    synchronized (this.owner.bitmapCache) {
                        this.owner.bitmapCache.put(this.page, cachedPage);
                    }
                }
                emitter.onSuccess(cachedPage);
            }
        }
    }
}
