package app.articles.gallery;

import androidx.viewpager.widget.ViewPager;

import android.view.View;

/**
 * Page change listener with no behaviour of its own.
 * As the gallery's page transformer it leaves each page where the pager puts it.
 */
public class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener implements ViewPager.PageTransformer {
    public GalleryPageChangeListener() {
    }

    @Override
    public void transformPage(View page, float position) {
    }
}
