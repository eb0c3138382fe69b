/*
 * Full-screen black ViewPager for article images, with a 10 dp gap between pages and a page
 * transformer. It can also report the widest an image may be, taken from the visible frame of the
 * hosting activity's window.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Window;

import androidx.viewpager.widget.ViewPager;

import app.articles.gallery.GalleryPageChangeListener;
import app.nav.Navigator;
import app.view.util.AppUtils;

public class ArticleGallery extends ViewPager {
    public boolean scrollLocked = false;

    public ArticleGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);

        setPageMargin(AppUtils.dpToPx(10));
        setPageTransformer(true, new GalleryPageChangeListener());
    }

    /**
     * Static route to the private width lookup for code outside the class.
     */
    public static int maxImageWidthOf(ArticleGallery gallery) {
        return gallery.getImageMaxWidth();
    }

    /**
     * Visible display frame of the window that hosts this view's activity.
     */
    private Rect getDisplayRectangle() {
        Rect r = new Rect();
        Window window = Navigator.findActivity(getContext()).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        return r;
    }

    /**
     * Falls back to the full display height when the visible frame reports a height of 0.
     * getImageMaxWidth does the same for width.
     */
    private int getImageMaxHeight()
    {
        int height = getDisplayRectangle().height();
        if (height == 0)
            height = getResources().getDisplayMetrics().heightPixels;
        return height;
    }

    private int getImageMaxWidth()
    {
        int width = getDisplayRectangle().width();
        if (width == 0)
            width = getResources().getDisplayMetrics().widthPixels;
        return width;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void reset() {
    }
}
