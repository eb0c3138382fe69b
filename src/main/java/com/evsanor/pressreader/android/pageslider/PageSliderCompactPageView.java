/*
 * Compact page thumbnail: the base page view with the compact item layout, and widths measured at
 * the compact image height. Both static sizes are read from resources once, at class load, through
 * the app container.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;

import com.evsanor.elpaisandroid.R;

import app.image.loader.BitmapLoader;
import app.di.AppContainer;

public class PageSliderCompactPageView extends PageSliderPageView {
    public static int compactImageHeight = AppContainer.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height);
    public static int compactItemWidth = AppContainer.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_width);


    public PageSliderCompactPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public int getLayoutId() {
        // The base constructor calls this, so it returns a constant.
        return R.layout.page_slider_page_compact;
    }

    @Override
    public int measurePageWidth() {
        return BitmapLoader.decodeBounds(page.layout.getIssue(), page.pageNumber, 0, compactImageHeight).outWidth;
    }
}
