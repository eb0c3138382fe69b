/*
 * Kotlin click lambda that rebinds a SearchResultsInterestsView to the lifecycle owner and view
 * model captured at construction. The clicked view is used only for a null check.
 */
package app.publications.listeners;

import android.view.View;

import app.catalog.search.SearchViewModel;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.LifecycleOwner;

public final class InterestsClickHandler extends Lambda<Unit> implements Function1<View, Unit> {

    public final SearchResultsInterestsView view;
    public final LifecycleOwner lifecycleOwner;
    public final SearchViewModel presenter;

    public InterestsClickHandler(SearchResultsInterestsView view, LifecycleOwner lifecycleOwner, SearchViewModel presenter) {
        // Arity one: the lambda takes the clicked View.
        super(1);
        this.view = view;
        this.lifecycleOwner = lifecycleOwner;
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(View view) {
        // Throws if invoked with null, even though the argument is otherwise unused.
        Intrinsics.checkNotNullParameter(view, "it");
        // this.view is the captured results view, not the clicked view, which shadows it as the
        // parameter; the static bind is applied to the captured one.
        SearchResultsInterestsView.bind(this.view, lifecycleOwner, presenter);
        return Unit.INSTANCE;
    }
}
