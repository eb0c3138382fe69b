/*
 * Defines how the feed obtains ad views. Callers pass a context, an ad request, a callback taking
 * two integers for the ad size, and three no-argument callbacks for the pre-load, ready and fail
 * stages.
 */
package app.feed.ad.factory;

import android.content.Context;
import android.view.View;

import app.ads.AdRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public interface AdViewFactory {
    View createAdView(Context context, AdRequest adRequest, Function2<? super Integer, ? super Integer, Unit> onAdSize, Function0<Unit> onPreLoadAction, Function0<Unit> onReadyAction, Function0<Unit> onFailAction);

    /**
     * Takes the same callbacks as createAdView, but the request must be the interstitial subtype.
     */
    View createNativeAdView(Context context, AdRequest.InterstitialAdRequest adRequest, Function2<? super Integer, ? super Integer, Unit> onAdSize, Function0<Unit> onPreLoadAction, Function0<Unit> onReadyAction, Function0<Unit> onFailAction);

    boolean isEnabled();

    boolean isLoaded();

    void setTitle(String articleTitle);
}
