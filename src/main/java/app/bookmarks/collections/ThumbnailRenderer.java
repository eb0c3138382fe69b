/*
 * Draws the summary thumbnail off the main thread from the lowest selected page of the adapter's
 * issue. It first flattens that page's layers into one bitmap. When more than one page is
 * selected, it places that page on a larger canvas over three shadow shapes so it looks like a
 * stack.
 */
package app.bookmarks.collections;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.image.loader.BitmapLoader;
import app.view.util.AppUtils;

import java.util.concurrent.Callable;

public class ThumbnailRenderer implements Callable<Bitmap> {

    public final BookmarkCollectionsAdapter adapter;
    public final BookmarkCollectionsAdapter.SummaryViewHolder holder;

    public ThumbnailRenderer(BookmarkCollectionsAdapter.SummaryViewHolder holder, BookmarkCollectionsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public Bitmap call() throws Exception {
        // Finds the lowest selected page number; selectedPages must be non-empty, since next() on
        // an empty set's iterator throws.
        int page = adapter.selectedPages.iterator().next();
        for (Integer item : adapter.selectedPages) {
            if (item < page) {
                page = item;
            }
        }
        // Loads every layer of that page from the issue's pages directory; when there is nothing
        // to draw, null is returned instead.
        Bitmap[] bitmaps = BitmapLoader.loadBitmaps(adapter.issue.getLibraryItem().pagesDir(), page);
        if (bitmaps == null || bitmaps.length == 0 || bitmaps[0] == null) {
            return null;
        }

        // create bitmap with page
        Bitmap mBitmap = Bitmap.createBitmap(
                bitmaps[0].getWidth(),
                bitmaps[0].getHeight(),
                bitmaps[0].getConfig());
        Canvas tempCanvas = new Canvas(mBitmap);

        // Draws each layer at the top-left with an identity matrix, skipping missing layers, so
        // later layers cover earlier ones.
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null) {
                continue;
            }
            tempCanvas.drawBitmap(bitmap, new Matrix(), null);
        }

        // With two or more pages, the canvas grows by 10 offsets in width and 2 in height; if
        // dpToPx(3) is 9, a 300×400 page gives 390×418.
        if (adapter.selectedPages.size() != 1) {
            int offset = AppUtils.dpToPx(3);
            Bitmap newBitmap = Bitmap.createBitmap(
                    offset + bitmaps[0].getWidth() + 9 * offset,
                    bitmaps[0].getHeight() + offset * 2,
                    Bitmap.Config.ARGB_8888);

            tempCanvas = new Canvas(newBitmap);

            Drawable drawable = AppContainer.getInstance().appContext.getResources().getDrawable(R.drawable.shadow2).mutate();

            // Shadows are drawn from back to front: the farthest right edge, then a middle edge,
            // then a full backing behind the page.
            drawable.setBounds(offset * 4 + bitmaps[0].getWidth(),
                    offset * 5,
                    9 * offset + bitmaps[0].getWidth(),
                    offset * 2 + bitmaps[0].getHeight());
            drawable.draw(tempCanvas);

            drawable.setBounds(bitmaps[0].getWidth() - 2 * offset,
                    3 * offset,
                    bitmaps[0].getWidth() + 5 * offset,
                    offset * 2 + bitmaps[0].getHeight());
            drawable.draw(tempCanvas);

            drawable.setBounds(0,
                    0,
                    bitmaps[0].getWidth() + 2 * offset,
                    offset * 2 + bitmaps[0].getHeight());
            drawable.draw(tempCanvas);

            // The page goes on top, inset by one offset, and the flattened page bitmap is recycled
            // once copied.
            tempCanvas.drawBitmap(mBitmap, offset, offset, null);
            mBitmap.recycle();
            mBitmap = newBitmap;
        }

        return mBitmap;
    }
}
