/*
 * Page thumbnail for the slider. bindPage attaches a page, or hides the view for null; it sizes
 * the view to the page image width, marks whether the page lies in the current page's range, then
 * shows its image. Images come from the controller's LRU bitmapCache, read under a lock on that
 * cache. On a miss, a PageLoader runs on the io scheduler and its result is applied on the main
 * thread. loadSubscription holds the one pending load, and cancelLoad disposes it when the page
 * changes, the view hides or a new load starts.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

import app.image.loader.BitmapLoader;
import app.issue.layout.IssuePage;
import app.di.AppContainer;
import app.pageslider.PageSliderController;
import app.pageslider.PageLoader;
import app.pageslider.filter.ImageLoader;
import app.view.util.AppUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import androidx.collection.LruCache;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PageSliderPageView extends LinearLayout {
    /**
     * Read once from resources when the class loads, so the app container must already hold its
     * context.
     */
    public static int itemImageHeight = AppContainer.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);
    public static int itemWidth = AppContainer.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_width);

    public final View pageSliderRoot;
    public final View currentIndicator;
    public View tintImage;
    public View logoView;
    public final ImageView previewImage;
    public final TextView pageNumberText;
    public final View divider;

    /**
     * Null while unbound. bindPage sets it and hides the view when it is null; every load reads
     * it.
     */
    public IssuePage page;
    public boolean visible;
    public int imageWidth;
    public PageSliderController imageSource;
    /**
     * Page numbers the controller groups with this page; only the first and last are read, as an
     * inclusive range.
     */
    public int[] pageNumbers;
    public Disposable loadSubscription;

    public static void applyImage(final PageSliderPageView view, final PageSliderController.CachedPage res) {
        view.setImage(res);
    }

    public int getLayoutId() {
        return R.layout.page_slider_page;
    }

    public static int getImageHeight() {
        return itemImageHeight;
    }


    public PageSliderPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The constructor calls getLayoutId, so an override runs before subclass fields are set
        // and should return a constant.
        LayoutInflater.from(context).inflate(getLayoutId(), this);

        pageSliderRoot = findViewById(R.id.pageSliderRoot);
        findViewById(R.id.imageParent);
        currentIndicator = findViewById(R.id.viewSliderCurrent);
        divider = findViewById(R.id.viewDivider);
        pageNumberText = (TextView) findViewById(R.id.txtPageNumber);
        previewImage = (ImageView) findViewById(R.id.imagePreview);

        tintImage = findViewById(R.id.imageTint);
        logoView = findViewById(R.id.logo);
    }

    public void bindPage(final PageSliderController controller, final IssuePage newPage, IssuePage prevoiusCurrentPage) {
        // Kept so the new page can be compared with it before deciding whether the shown bitmap is
        // stale.
        final IssuePage previousPage = page;
        page = newPage;
        setVisibility(newPage == null ? GONE : VISIBLE);
        if (page == null) {
            imageWidth = 0;
            cancelLoad();
            return;
        }

        imageSource = controller;
        pageNumbers = controller.pageRange(newPage);
        pageNumberText.setGravity(newPage != null && newPage.layout.isRightToLeft() ? Gravity.RIGHT : Gravity.LEFT);
        imageWidth = measurePageWidth();
        pageSliderRoot.getLayoutParams().width = imageWidth;

        if (AppUtils.showPageNames() && newPage != null) {
            pageNumberText.setText(newPage.pageName);
        }

        boolean currentGroup = false;
        // pageRange must return at least one number. Example: pageNumbers {4, 5} with a previous
        // current page of 5 gives currentGroup true, so the indicator shows and the divider hides.
        if (prevoiusCurrentPage != null && prevoiusCurrentPage.pageNumber >= pageNumbers[0] && prevoiusCurrentPage.pageNumber <= pageNumbers[pageNumbers.length - 1]) {
            currentGroup = true;
        }
        currentIndicator.setVisibility(currentGroup ? VISIBLE : INVISIBLE);
        if (divider != null) {
            divider.setVisibility(!currentGroup ? VISIBLE : INVISIBLE);
        }

        // The logo is 10 dp narrower than the image, capped at 60 dp. With 2 px per dp and a 100
        // px image, min(80, 120) gives 80 px.
        logoView.getLayoutParams().width = Math.min(imageWidth - AppUtils.dpToPixels(10), AppUtils.dpToPixels(60));

        // A different page blanks the preview and drops its load, so the old page's bitmap never
        // shows; a rebind to an equal page keeps both.
        if (previousPage == null || !previousPage.equals(newPage)) {
            cancelLoad();
            previewImage.setImageBitmap(null);
        }

        // A freshly bound page counts as visible. Without forceLoad, it reuses the cached entry or
        // a load already pending.
        updateImage(true, false);
    }

    public int measurePageWidth() {
        return BitmapLoader.decodeBounds(page.layout.getIssue(), page.pageNumber, 0, itemImageHeight).outWidth;
    }

    /**
     * Can be called repeatedly; it always ends with loadSubscription null, which updateImage reads
     * as nothing pending.
     */
    public void cancelLoad() {
        if (loadSubscription != null && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
        }
        loadSubscription = null;
    }

    /**
     * The tint follows hasBitmap; the logo stands in whenever the entry is a placeholder or has no
     * bitmap.
     */
    private void setImage(PageSliderController.CachedPage result) {
        previewImage.setImageBitmap(result.bitmap);
        tintImage.setVisibility(result.hasBitmap ? VISIBLE : INVISIBLE);
        logoView.setVisibility((result.placeholder || result.bitmap == null) ? VISIBLE : INVISIBLE);
    }

    public final void loadImage() {
        cancelLoad();
        PageSliderController imageSource = this.imageSource;
        IssuePage page = this.page;
        int pageHeight = getPageImageHeight();

        // a usable cached bitmap is emitted directly, otherwise the page image is loaded in the background
        LruCache<IssuePage, PageSliderController.CachedPage> imageCache = imageSource.bitmapCache;
        Single source = null;
        // The lock makes reading the entry and changing its hasBitmap one step for any other
        // thread locking the same cache.
        synchronized (imageCache) {
            PageSliderController.CachedPage cached = imageSource.bitmapCache.get(page);
            if (cached != null) {
                Bitmap bitmap = cached.bitmap;
                // A missing or recycled bitmap cannot be drawn, so it counts as a miss and a fresh
                // load follows.
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (cached.hasBitmap && !cached.placeholder) {
                        ImageLoader tracker = imageSource.tileCache;
                        if (tracker != null && tracker.hasPage(page.pageNumber)) {
                            cached.hasBitmap = false;
                        }
                    }
                    source = Single.just(cached);
                }
            }
        }
        if (source == null) {
            PageLoader loader = new PageLoader(imageSource, page, pageHeight);
            // Only a miss loads off the main thread, on the io scheduler; a hit is emitted as soon
            // as it is subscribed.
            source = Single.create(loader).subscribeOn(Schedulers.io());
        }

        // Both paths deliver on the main thread, where views may be touched. Disposing this
        // subscription stops a late result from reaching a rebound view.
        loadSubscription = source
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        PageSliderController.CachedPage res = (PageSliderController.CachedPage) o;
                        applyImage(PageSliderPageView.this, res);
                    }
                });
    }

    public void updateImage(boolean visible, boolean forceLoad) {
        if (page == null) {
            return;
        }
        // This is an assignment, not a comparison: it records the new visibility and branches on
        // it.
        if (this.visible = visible) {
            if (forceLoad) {
                loadImage();
            } else if (loadSubscription == null || loadSubscription.isDisposed()) {
                PageSliderController imageSource = this.imageSource;
                IssuePage page = this.page;
                PageSliderController.CachedPage res;
                synchronized (imageSource.bitmapCache) {
                    // a tinted placeholder is dropped from the cache once the page is available
                    PageSliderController.CachedPage cached = imageSource.bitmapCache.get(page);
                    if (cached != null && !cached.placeholder && cached.hasBitmap) {
                        ImageLoader tracker = imageSource.tileCache;
                        if (tracker != null && tracker.hasPage(page.pageNumber)) {
                            imageSource.bitmapCache.remove(page);
                        }
                    }
                    // Read again after a possible removal, so a dropped entry gives null and
                    // loadImage below fetches the page anew.
                    res = imageSource.bitmapCache.get(page);
                }
                if (res != null) {
                    setImage(res);
                } else {
                    loadImage();
                }
            }
        } else {
            // Off screen, the pending load is cancelled, but the bitmap already shown stays.
            cancelLoad();
        }
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getPageImageHeight() {
        return itemImageHeight;
    }
}
