package app.pdf.glide.slice;

import j.e.a.o.u.n;

import java.io.InputStream;

public class PdfPageSliceLoader implements n<PdfPageSliceModel, InputStream> {

    // accepts every model
    @Override public boolean a(PdfPageSliceModel model) {
        return true;
    }

    // keyed by the id of the render request
    @Override public n.a<InputStream> b(PdfPageSliceModel model,
                                        int width, int height,
                                        j.e.a.o.n options) {
        // Cache key is only the request id, so the same id at other sizes shares one entry.
        return new n.a<>(new j.e.a.t.d(model.renderRequest.id), new PdfPageSliceFetcher(model, width, height));
    }

}
