package app.publications.listeners;

import android.view.View;

import app.catalog.search.HomeViewModel;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Click handler that binds the interests view again with the given lifecycle owner and view model.
 */
public final class InterestsClickHandler extends Lambda implements Function1<View, Unit> {

    public final SearchResultsInterestsView view;
    public final o1.q.j_2 lifecycleOwner;
    public final HomeViewModel presenter;

    public InterestsClickHandler(SearchResultsInterestsView view, o1.q.j_2 lifecycleOwner, HomeViewModel presenter) {
        super(1);
        this.view = view;
        this.lifecycleOwner = lifecycleOwner;
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        // Rebinding uses the captured view, not the clicked one.
        SearchResultsInterestsView.bind(this.view, lifecycleOwner, presenter);
        return Unit.INSTANCE;
    }
}
