/*
 * Receives the image URL worked out for an interest cell. If the cell still carries the tag this
 * consumer was built with, it asks the controller's callback to load that URL at the given width.
 * It passes an InterestBitmapSetter built on itself, so the bitmap comes back to the same cell.
 */
package app.publications.listeners;

import app.catalog.model.Interest;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class InterestImageLoadConsumer<T> implements Consumer {

    public final int width;
    public final SearchInterestsController controller;
    public final SearchResultsInterestCell cell;
    /**
     * The interest id that was written to the cell's tag. It is compared with the cell's tag here
     * and again in InterestBitmapSetter.
     */
    public final int tag;

    public InterestImageLoadConsumer(int width, SearchInterestsController controller, SearchResultsInterestCell cell, Interest interest, int tag) {
        super();
        this.width = width;
        this.controller = controller;
        this.cell = cell;
        this.tag = tag;
    }

    @Override
    public void accept(Object o) {
        // The cast throws ClassCastException if the stream emits anything other than a String.
        String imgUrl = (String) o;
        // Nothing is loaded for a null URL or when the cell's tag has changed, which means the
        // cell now shows something else.
        if (imgUrl != null && Intrinsics.areEqual(cell.getTag(), tag)) {
            SearchInterestsController.InterestCallback callback = controller.callback;
            if (callback != null) {
                callback.loadImage(imgUrl, width, new InterestBitmapSetter(this));
            }
        }
    }
}
