/*
 * Defers cover loading for an interest cell until the cell is about to be drawn, when its measured
 * width is known. On the first pre-draw pass it unregisters itself. It then checks that the cell's
 * tag still equals the position it was bound for, and swaps that tag for the interest id. If the
 * interest has an image, it maps the first config value to a URL for that width. It subscribes an
 * InterestImageLoadConsumer on the main thread and keeps the subscription in the controller's
 * shared disposables.
 */
package app.publications.listeners;

import android.view.ViewTreeObserver;

import app.catalog.model.CoverImageMapper;
import app.catalog.model.Interest;
import app.comments.ConfigLoader;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

public final class InterestPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final SearchInterestsController controller;
    public final SearchResultsInterestCell cell;
    public final int position;
    public final Interest interest;

    public InterestPreDrawListener(SearchInterestsController controller, SearchResultsInterestCell cell, int position, Interest interest) {
        this.controller = controller;
        this.cell = cell;
        this.position = position;
        this.interest = interest;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so the work runs once per binding; otherwise the load would repeat on
        // every frame.
        cell.getViewTreeObserver().removeOnPreDrawListener(this);
        // Once laid out, load the cover if the cell still shows this position
        if (Intrinsics.areEqual(cell.getTag(), position)) {
            int tag = interest.id;
            // From here on the tag is the interest id, which the consumer and the bitmap setter
            // compare against. A later rebind that changes the tag stops both.
            cell.setTag(Integer.valueOf(tag));
            if (interest.imageId != null) {
                // The width is valid here because pre-draw comes after layout.
                int width = cell.getWidth();
                CompositeDisposable disposables = controller.disposables;
                BehaviorSubject config = ConfigLoader.getConfigSubject();
                // Build the image URL for the cell width from the first config value
                Single single = config.firstOrError().map(new CoverImageMapper<>(interest, width));
                Intrinsics.checkNotNullExpressionValue(single, "SmartFlowConfig.getInsta\u2026+ width\n                }");
                // firstOrError takes one config value and errors if the subject completes empty.
                // Disposing the controller's composite cancels lookups that are still pending.
                disposables.add(single.observeOn(AndroidSchedulers.mainThread()).subscribe(new InterestImageLoadConsumer<>(width, controller, cell, interest, tag)));
            }
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
