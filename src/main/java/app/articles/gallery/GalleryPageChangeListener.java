package app.articles.gallery;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener with no behaviour of its own.
 */
public class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public GalleryPageChangeListener() {
    }
}
