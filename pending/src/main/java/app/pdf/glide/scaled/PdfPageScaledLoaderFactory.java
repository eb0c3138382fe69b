package app.pdf.glide.scaled;

import j.e.a.o.u.n;
import j.e.a.o.u.o;
import j.e.a.o.u.r;

import java.io.InputStream;

/**
 * Stateless factory; each call returns a new loader.
 */
public class PdfPageScaledLoaderFactory implements o<PdfPageScaledModel, InputStream> {

    @Override
    public n<PdfPageScaledModel, InputStream> b(r multiFactory) {
        return new PdfPageScaledLoader();
    }

}
