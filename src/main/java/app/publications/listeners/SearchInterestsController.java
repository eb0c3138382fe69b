/*
 * Shared state for the interest cell listeners: the callback that receives clicks and image-load
 * requests, and the composite collecting their config subscriptions.
 */
package app.publications.listeners;

import android.graphics.Bitmap;

import app.catalog.model.Interest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import io.reactivex.disposables.CompositeDisposable;

public final class SearchInterestsController {

    public interface InterestCallback {
        void onInterestSelected(Interest interest);

        void loadImage(String imgUrl, int width, Function1<? super Bitmap, Unit> callback);
    }
    /**
     * Null until assigned. Every listener checks it on each use and skips its work when it is
     * absent.
     */
    public InterestCallback callback;
    public CompositeDisposable disposables = new CompositeDisposable();
}
