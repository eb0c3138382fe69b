/*
 * Callback the ad view factory receives as its ready hook: it hides the progress spinner, then
 * reveals the ad frame and the close button. The spinner and close button are looked up by id
 * under the observer's ArticlesView, but the frame is the one passed in, the same frame
 * AdInterstitialObserver added the ad view to.
 */
package app.articles.interstitial;

import android.view.View;
import android.widget.FrameLayout;

import com.evsanor.elpaisandroid.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdReadyAction extends Lambda implements Function0 {
    public final AdInterstitialObserver observer;
    public final FrameLayout adFrame;

    public AdReadyAction(AdInterstitialObserver adInterstitialObserver, FrameLayout frameLayout) {
        super(0);
        this.observer = adInterstitialObserver;
        this.adFrame = frameLayout;
    }

    @Override
    public Object invoke() {
        View findViewById = this.observer.articlesView.findViewById(R.id.progress);
        // GONE rather than INVISIBLE also frees the space the spinner took in the layout.
        findViewById.setVisibility(View.GONE);
        FrameLayout frameLayout = this.adFrame;
        frameLayout.setVisibility(View.VISIBLE);
        View findViewById2 = this.observer.articlesView.findViewById(R.id.adClose);
        findViewById2.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }
}
