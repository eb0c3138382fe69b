package app.pdf.glide.slice;

import j.e.a.o.u.n;
import j.e.a.o.u.o;
import j.e.a.o.u.r;

import java.io.InputStream;

/**
 * Stateless factory; each call returns a new loader.
 */
public class PdfPageSliceLoaderFactory implements o<PdfPageSliceModel, InputStream> {
    @Override
    public n<PdfPageSliceModel, InputStream> b(r multiFactory) {
        return new PdfPageSliceLoader();
    }
}
