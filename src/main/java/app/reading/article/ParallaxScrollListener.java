package app.reading.article;

import app.ui.misc.ThemedToolbarBase;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.view.ParallaxScrollView;

/**
 * Keeps the article view, scroll view and toolbar together so the scroll callbacks can reach all
 * three.
 */
public final class ParallaxScrollListener implements ParallaxScrollView.ParallaxListener {
    public final ArticleDetailsView articleDetailsView;
    public final ParallaxScrollView scrollView;
    public final ThemedToolbarBase toolbar;

    public ParallaxScrollListener(ArticleDetailsView articleDetailsView, ParallaxScrollView parallaxScrollView, ThemedToolbarBase themedToolbarBase) {
        this.articleDetailsView = articleDetailsView;
        this.scrollView = parallaxScrollView;
        this.toolbar = themedToolbarBase;
    }

    /**
     * Hands the scroll position and step to the article view, which slides its toolbars away while
     * the article scrolls down and back when it scrolls up.
     */
    public void onParallaxScroll(ParallaxScrollView view, int t, int dy) {
        articleDetailsView.scrollController.onScroll(t, dy);
    }
}
