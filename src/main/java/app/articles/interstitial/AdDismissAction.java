/*
 * Kotlin no-argument callback that dismisses the article interstitial by calling
 * ArticlesView.resetAdsAndProgress on the observer's view; AdInterstitialObserver hands it to the
 * ad view factory as the dismiss hook.
 */
package app.articles.interstitial;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdDismissAction extends Lambda implements Function0 {
    public final AdInterstitialObserver observer;

    public AdDismissAction(AdInterstitialObserver adInterstitialObserver) {
        super(0);
        this.observer = adInterstitialObserver;
    }

    @Override
    public Object invoke() {
        ArticlesView.resetAdsAndProgress(this.observer.articlesView);
        return Unit.INSTANCE;
    }
}
