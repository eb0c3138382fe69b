package app.pdf.glide.scaled;

import j.e.a.o.u.n;

import java.io.InputStream;

public class PdfPageScaledLoader implements n<PdfPageScaledModel, InputStream> {

    // accepts every model
    @Override public boolean a(PdfPageScaledModel model) {
        return true;
    }

    // keyed by the page
    @Override public n.a<InputStream> b(PdfPageScaledModel model,
                                        int width, int height,
                                        j.e.a.o.n options) {
        // Cache key is the page, so equals and hashCode of the model do not affect the key.
        return new n.a<>(new j.e.a.t.d(model.pageSource), new PdfPageScaledFetcher(model, width, height));
    }

}
