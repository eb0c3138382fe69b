/*
 * Relays over-scroll state changes from the overscroll decorator to the article details view that
 * owns a ParallaxOverScrollView. A new state of 4 calls onStartOverScroll on the owner's listener,
 * and a new state of 5 calls the owner's onEndOverScroll. Every other state is ignored, as is a
 * view that has no listener.
 */
package app.ui.misc;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsScrollListener;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.view.ParallaxOverScrollView;

import java.util.Objects;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollStateListener;

public final class ParallaxStateListener implements IOverScrollStateListener {
    public final ParallaxOverScrollView scrollView;

    public ParallaxStateListener(ParallaxOverScrollView parallaxOverScrollView) {
        this.scrollView = parallaxOverScrollView;
    }

    @Override
    public final void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
        ArticleDetailsView.Listener listener;
        ParallaxOverScrollView parallaxOverScrollView = this.scrollView;
        Objects.requireNonNull(parallaxOverScrollView);
        if (newState == 4) {
            ParallaxOverScrollView.OverScrollListener overScrollListener = parallaxOverScrollView.listener;
            if (overScrollListener != null && (listener = ((ArticleDetailsScrollListener) overScrollListener).owner.listener) != null) {
                listener.onStartOverScroll();
                return;
            }
            return;
        }
        if (newState == 5) {
            ParallaxOverScrollView.OverScrollListener overScrollListener2 = parallaxOverScrollView.listener;
            if (overScrollListener2 != null) {
                ((ArticleDetailsScrollListener) overScrollListener2).owner.onEndOverScroll();
            }
        }
    }
}
