package com.evsanor.pressreader.android.reading.nativeflow;

import com.evsanor.pressreader.android.view.ParallaxOverScrollView;

/**
 * Relays the article scroll view's parallax scrolling, bounce and scroll-finished events to the
 * article view that owns it.
 */
public class ArticleDetailsScrollListener implements ParallaxOverScrollView.OverScrollListener {
    public final ArticleDetailsView owner;

    public ArticleDetailsScrollListener(ArticleDetailsView owner) {
        this.owner = owner;
    }

    /** Scrolling down slides the toolbars away, scrolling up brings them back. */
    public void onParallaxScroll(ParallaxOverScrollView view, int scrollY, int dy) {
        owner.scrollController.onScroll(scrollY, dy);
    }

    /** Pulling the article down past its top brings the toolbars back. */
    public void onTranslateBy(float offset) {
        if (offset > 0) {
            owner.scrollController.show();
        }
    }

    /** Once scrolling settles at the top, the toolbars are shown. */
    public void onScrollFinished(int scrollY) {
        if (scrollY == 0) {
            owner.scrollController.show();
        }
    }
}
