/*
 * One-argument Kotlin-style callback that passes each non-null Resource to
 * SearchViewModel.publishItems and returns Unit.
 */
package app.catalog.search;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.dialog.Resource;

public final class ResultForwarder extends Lambda implements Function1 {
    public final SearchViewModel presenter;

    @Override
    public Object invoke(Object obj) {
        Resource articleItem = (Resource) obj;
        Objects.requireNonNull(articleItem, "it");
        this.presenter.publishItems(articleItem);
        return Unit.INSTANCE;
    }

    public ResultForwarder(SearchViewModel searchViewModel) {
        // Arity 1 tells the Lambda base class this callback takes one argument.
        super(1);
        this.presenter = searchViewModel;
    }
}
