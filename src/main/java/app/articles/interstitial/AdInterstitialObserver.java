/*
 * LiveData observer that builds the article interstitial each time its source emits, ignoring the
 * emitted value. It asks the shared ad repository for the article interstitial request, sets up
 * dismissal on touches outside the ad, and has the view's ad factory create a native ad view with
 * three callbacks. AdShowAction reveals the overlay with a spinner, AdReadyAction swaps the
 * spinner for the ad and close button, and AdDismissAction resets the view. The close button,
 * outside touches and the dismiss callback each end in ArticlesView.resetAdsAndProgress.
 */
package app.articles.interstitial;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import app.ads.AdRequest;
import app.ads.Placement;
import app.ads.Position;
import app.feed.ad.factory.AdViewFactory;
import app.feed.ad.factory.NoOpSizeChangeCallback;
import app.di.AppContainer;

public final class AdInterstitialObserver<T> implements Observer<T> {
    public final ArticlesView articlesView;

    public AdInterstitialObserver(ArticlesView articlesView) {
        this.articlesView = articlesView;
    }

    @Override
    public void onChanged(Object obj) {
        AppContainer serviceLocator = AppContainer.getInstance();
        // The result is cast to an interstitial request, so any other request type for this slot
        // throws ClassCastException; null means there is no ad and nothing is built.
        AdRequest.InterstitialAdRequest interstitialAdRequest = (AdRequest.InterstitialAdRequest) serviceLocator.adRepository.findAd(Placement.ARTICLE, Position.INTERSTITIAL);
        if (interstitialAdRequest != null) {
            FrameLayout frameLayout = (FrameLayout) this.articlesView.findViewById(R.id.adFrame);
            this.articlesView.findViewById(R.id.adFrameLayout).setOnTouchListener(new OutsideTouchListener(this, frameLayout));
            ArticlesView articlesView = this.articlesView;
            AdViewFactory adViewFactory = articlesView.advertisementFramework;
            Context context = articlesView.getContext();
            View createNativeAdView = adViewFactory.createNativeAdView(context, interstitialAdRequest, NoOpSizeChangeCallback.INSTANCE, new AdShowAction(this), new AdReadyAction(this, frameLayout), new AdDismissAction(this));
            // Index 0 puts the ad view first among the frame's children, so any children already
            // in the frame draw on top of it.
            frameLayout.addView(createNativeAdView, 0);
        }
    }
}
