/*
 * Publishes a click on a filter control to the state provider as a GenreFilter, then writes null
 * to that same state straight after.
 */
package app.publications.listeners;

import android.view.View;

import app.catalog.search.LiveStateProvider;
import app.filter.options.GenreFilter;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FilterClickListener implements View.OnClickListener {

    public final LiveStateProvider model;
    public final NewspaperFilter filter;
    /**
     * A raw List that is passed unchanged into the GenreFilter.
     */
    public final List items;

    public FilterClickListener(LiveStateProvider model, NewspaperFilter filter, List items) {
        this.model = model;
        this.filter = filter;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullExpressionValue(view, "view");
        // The GenreFilter carries the filter, the item list and the clicked view itself, so
        // observers of the state get all three. The null check above throws before anything is
        // published if the view is null.
        model.getState().setValue(new GenreFilter(filter, items, view));
        // Reset so the event is delivered only once
        model.getState().setValue(null);
    }
}
