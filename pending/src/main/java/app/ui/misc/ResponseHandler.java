package app.ui.misc;

import app.dialog.Resource;
import c1.o;
import c1.v.b.l;
import c1.v.c.k;
import c1.v.c.m;

/**
 * One-argument callback that passes each response, together with the request's three stored
 * values, on to the request owner.
 */
public final class ResponseHandler extends m implements l {
    public final PageRequest request;

    public ResponseHandler(PageRequest pageRequest) {
        super(1);
        this.request = pageRequest;
    }

    @Override
    public Object g(Object obj) {
        Resource resource = (Resource) obj;
        k.e(resource, "it");
        PageRequest pageRequest = this.request;
        pageRequest.owner.onResponse(pageRequest.first, pageRequest.second, resource, pageRequest.third);
        // The callback's unit result; the owner's handling is the only effect.
        return o.a;
    }
}
