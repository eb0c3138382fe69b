/*
 * Implements AdViewFactory with nothing to show. It reports itself as disabled and never loaded.
 * Both create methods only null-check their arguments and return a bare View built from the given
 * context. None of the size, pre-load, ready or fail callbacks is ever invoked, so a caller
 * waiting for ready or fail gets no signal from this class.
 */
package app.feed.ad.factory;

import android.content.Context;
import android.view.View;

import app.ads.AdRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import java.util.Objects;

public final class EmptyAdViewFactory implements AdViewFactory {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View createAdView(Context context, AdRequest adRequest, Function2<? super Integer, ? super Integer, Unit> onAdSize, Function0<Unit> onPreLoadAction, Function0<Unit> onReadyAction, Function0<Unit> onFailAction) {
        // The checks run in parameter order, so the first null argument names the failure. A null
        // request is reported as "item", not by its parameter name.
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(adRequest, "item");
        Objects.requireNonNull(onAdSize, "onAdSize");
        Objects.requireNonNull(onPreLoadAction, "onPreLoadAction");
        Objects.requireNonNull(onReadyAction, "onReadyAction");
        Objects.requireNonNull(onFailAction, "onFailAction");
        // Returns an empty View with no children and no listeners attached. It is a new instance
        // on every call.
        return new View(context);
    }

    @Override
    public View createNativeAdView(Context context, AdRequest.InterstitialAdRequest interstitialAdRequest, Function2<? super Integer, ? super Integer, Unit> onAdSize, Function0<Unit> onPreLoadAction, Function0<Unit> onReadyAction, Function0<Unit> onFailAction) {
        Objects.requireNonNull(context, "context");
        // As in createAdView, a null interstitial request is reported as "item".
        Objects.requireNonNull(interstitialAdRequest, "item");
        Objects.requireNonNull(onAdSize, "onAdSize");
        Objects.requireNonNull(onPreLoadAction, "onPreLoadAction");
        Objects.requireNonNull(onReadyAction, "onReadyAction");
        Objects.requireNonNull(onFailAction, "onFailAction");
        return new View(context);
    }

    @Override
    public boolean isLoaded() {
        // Stays false because this class never loads anything.
        return false;
    }

    @Override
    public void setTitle(String articleTitle) {
        // The title is null-checked and then discarded; nothing is stored.
        Objects.requireNonNull(articleTitle, "articleTitle");
    }
}
