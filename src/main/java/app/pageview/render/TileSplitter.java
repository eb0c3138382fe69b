/*
 * Loads the page's background JPEG from the issue's base directory and slices it into a grid held
 * on the page holder. It also stores the cell height and width the drawing code needs. The
 * Completable completes only after the grid and sizes are stored. A failed load, or disposal
 * before or during slicing, returns without completing and leaves the holder unchanged.
 */
package app.pageview.render;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import app.image.loader.BitmapLoader;

import java.lang.reflect.Array;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/** Splits the page background image into a 3x3 grid of bitmaps. */
public class TileSplitter implements CompletableOnSubscribe {
    public final BaseRenderView.BitmapPageView pageHolder;

    public TileSplitter(BaseRenderView.BitmapPageView bitmapPageView) {
        this.pageHolder = bitmapPageView;
    }

    @Override
    public void subscribe(CompletableEmitter c) throws Exception {
        // For example, page 4 reads "p4_bg.jpg".
        String bgPath = new StringBuilder("p").append(this.pageHolder.pageData.pageNumber).append("_bg.jpg").toString();
        Bitmap load = BitmapLoader.load(this.pageHolder.pageData.layout.getIssue().getBaseDir(true), bgPath);
        if (load != null) {
            CompletableEmitter emitter = c;
            if (!emitter.isDisposed()) {
                // The grid is indexed [row][column], and a crop that fails leaves its cell null.
                Bitmap[][] bitmapArr = (Bitmap[][]) Array.newInstance(Bitmap.class, new int[]{3, 3});
                // Despite its name, width holds the cell height (image height / 3), while width2
                // holds the cell width. Integer division drops the remainder; for example, a 1000
                // px wide image gives 333 px cells and leaves one pixel column unused.
                int width = load.getHeight() / 3;
                int width2 = load.getWidth() / 3;
                Rect rect = new Rect(0, 0, width2, width);
                for (int i = 0; i < 3; i++) {
                    for (int i2 = 0; i2 < 3; i2++) {
                        if (emitter.isDisposed()) {
                            // Disposal mid-grid returns without storing tiles or recycling the
                            // loaded image.
                            return;
                        }
                        try {
                            bitmapArr[i][i2] = Bitmap.createBitmap(load, rect.left, rect.top, rect.width(), rect.height());
                            rect.left += width2;
                            rect.right += width2;
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    // After each row, the rectangle returns to the first column and moves down by
                    // one cell height.
                    rect.left = 0;
                    rect.right = width2;
                    rect.top += width;
                    rect.bottom += width;
                }
                // The full image is freed once every cell has been cut from it.
                load.recycle();
                this.pageHolder.tiles = bitmapArr;
                this.pageHolder.tileHeight = width;
                this.pageHolder.tileWidth = width2;
                emitter.onComplete();
            }
        }
    }
}
