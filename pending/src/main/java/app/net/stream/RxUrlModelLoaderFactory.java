package app.net.stream;

import j.e.a.o.u.n;
import j.e.a.o.u.o;
import j.e.a.o.u.r;

import java.io.InputStream;

/**
 * Stateless factory; each call returns a new loader.
 */
public final class RxUrlModelLoaderFactory implements o<RxUrlLoadModel, InputStream> {
    @Override
    public n<RxUrlLoadModel, InputStream> b(r multiFactory) {
        return new RxUrlModelLoader();
    }
}
