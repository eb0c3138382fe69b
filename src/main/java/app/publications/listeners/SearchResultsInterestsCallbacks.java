/*
 * Implements the interest callback for the search results interests view. A selected interest goes
 * to the view model and is recorded as a search interest click. Image requests are loaded through
 * Glide as bitmaps and handed to the given function.
 */
package app.publications.listeners;

import android.graphics.Bitmap;

import app.catalog.model.Interest;
import app.catalog.search.SearchViewModel;
import app.di.AppContainer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SearchResultsInterestsCallbacks implements SearchInterestsController.InterestCallback {

    public final SearchResultsInterestsView view;

    public SearchResultsInterestsCallbacks(SearchResultsInterestsView view) {
        this.view = view;
    }

    @Override
    public void onInterestSelected(Interest interest) {
        Intrinsics.checkNotNullParameter(interest, "interest");
        // With no view model the selection is dropped, but the click is still tracked below.
        SearchViewModel viewModel = view.tabRef.get();
        if (viewModel != null) {
            viewModel.selectArticle(interest);
        }
        AppContainer serviceLocator = AppContainer.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        serviceLocator.preferencesStore.trackSearchInterestClick(false);
    }

    @Override
    public void loadImage(String imgUrl, int width, Function1<? super Bitmap, Unit> callback) {
        // The names in these checks differ from the Java parameter names. A null URL or callback
        // throws before any request is made.
        Intrinsics.checkNotNullParameter(imgUrl, "url");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Requested as a Bitmap to match the cast in InterestImageTarget.
        RequestBuilder request = Glide.with(view.getContext()).asBitmap().load(imgUrl);
        // width is passed both as size and as width. Integer.MIN_VALUE is Glide's
        // Target.SIZE_ORIGINAL, leaving the height unconstrained.
        request.into(new InterestImageTarget(callback, width, width, Integer.MIN_VALUE));
    }
}
