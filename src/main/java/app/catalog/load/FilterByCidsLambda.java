/*
 * Receives CatalogCache's result for the cid-filtered request. It keeps only the issues whose cid
 * was asked for, stores the outcome in the view model's newspapers field, and passes that state to
 * the original callback.
 */
package app.catalog.load;

import app.dialog.Resource;
import app.catalog2.Issue;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FilterByCidsLambda extends Lambda implements Function1
{
    public final CidsLoadedConsumer consumer;
    public final List cids;
    
    public FilterByCidsLambda(final CidsLoadedConsumer cidsLoadedConsumer, final List list) {
        super(1);
        this.consumer = cidsLoadedConsumer;
        this.cids = list;
    }

    @Override
    public Object invoke(Object result) {
        Resource resource = (Resource) result;
        Intrinsics.checkNotNullParameter(resource, "it");
        // A result without data, such as a failed or pending one, becomes a Failure below.
        Iterable issues = (List) resource.valueOrNull();
        ArrayList filtered;
        if (issues != null) {
            // keep only the newspapers whose cid was requested
            filtered = new ArrayList<>();
            // Issues keep the order in which the catalog returned them. For example, cids [a, b]
            // and issues with cids a, c, b give [a, b].
            for (Object item : issues) {
                Issue issue = (Issue) item;
                // contains on a List scans it, so the cost grows with the number of issues times
                // the number of cids.
                if (cids.contains(issue.cid)) {
                    filtered.add(item);
                }
            }
        } else {
            filtered = null;
        }
        consumer.viewModel.setNewspapers(filtered == null ? new Resource.Failure<>("", false, null, false) : new Resource.Success<>(filtered, false));
        CidsLoadedConsumer owner = consumer;
        // The callback gets the state that was just stored, Success or Failure.
        owner.callback.invoke(owner.viewModel.newspapers);
        return Unit.INSTANCE;
    }
}
