/*
 * Callback for the batch latest-issues load in HubStateConsumer. It hands the whole resource to
 * onNewspapersLoaded, which is the same method HubStateConsumer calls when the cache already has a
 * completed result.
 */
package app.catalog.hub;

import app.dialog.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultSinkLambda extends Lambda implements Function1
{
    public final HubViewModel viewModel;

    public ResultSinkLambda(final HubViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object result) {
        Resource resource = (Resource) result;
        Intrinsics.checkNotNullParameter(resource, "it");
        viewModel.onNewspapersLoaded(resource);
        // Function1 must return a value, so Unit stands in for Kotlin's void.
        return Unit.INSTANCE;
    }
}
