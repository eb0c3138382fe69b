/*
 * Callback for one newspaper's latest-issues load. It keeps the (service, cid) key from
 * HubStateConsumer's loop, so that onNewspaperLoaded gets the same key whether the result was
 * ready at once or came later.
 */
package app.catalog.hub;

import app.dialog.Resource;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShowResultLambda extends Lambda implements Function1
{
    public final HubViewModel viewModel;
    /**
     * A pair of the Service and one cid string.
     */
    public final Pair key;

    public ShowResultLambda(final HubViewModel viewModel, final Pair key) {
        super(1);
        this.viewModel = viewModel;
        this.key = key;
    }

    @Override
    public Object invoke(Object result) {
        Resource resource = (Resource) result;
        Intrinsics.checkNotNullParameter(resource, "it");
        viewModel.onNewspaperLoaded(resource, key);
        return Unit.INSTANCE;
    }
}
