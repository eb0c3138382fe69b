package app.net.stream;

import j.e.a.o.u.n;

import java.io.InputStream;

public final class RxUrlModelLoader implements n<RxUrlLoadModel, InputStream> {

    // accepts every model
    @Override public boolean a(RxUrlLoadModel model) {
        return true;
    }

    // keyed by the model's object key
    @Override public n.a<InputStream> b(RxUrlLoadModel model,
                                        int width, int height,
                                        j.e.a.o.n options) {
        // Cache key is only the object key, so models with different sources but one key share
        // cached data.
        return new n.a<>(new j.e.a.t.d(model.objectKey), new HttpUrlStreamFetcher(model));
    }

}
