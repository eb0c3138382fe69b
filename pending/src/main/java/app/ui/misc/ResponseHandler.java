/*
 * One-argument Kotlin function that takes a Resource and passes it, with the first, second and
 * third values held by its PageRequest, to that request owner's onResponse.
 */
package app.ui.misc;

import app.dialog.Resource;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.Objects;
import kotlin.jvm.internal.Lambda;

public final class ResponseHandler extends Lambda implements Function1 {
    public final PageRequest request;

    public ResponseHandler(PageRequest pageRequest) {
        // The 1 given to Lambda is this function's arity.
        super(1);
        this.request = pageRequest;
    }

    @Override
    public Object invoke(Object obj) {
        Resource resource = (Resource) obj;
        Objects.requireNonNull(resource, "it");
        PageRequest pageRequest = this.request;
        pageRequest.owner.onResponse(pageRequest.first, pageRequest.second, resource, pageRequest.third);
        return Unit.INSTANCE;
    }
}
