/*
 * Glide model loader for PdfPageSliceModel that keys each load by the render request's id. It
 * passes the requested width and height to a new PdfPageSliceFetcher.
 */
package app.pdf.glide.slice;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class PdfPageSliceLoader implements ModelLoader<PdfPageSliceModel, InputStream> {

    // accepts every model
    @Override public boolean handles(PdfPageSliceModel model) {
        return true;
    }

    // keyed by the id of the render request
    @Override public ModelLoader.LoadData<InputStream> buildLoadData(PdfPageSliceModel model,
                                        int width, int height,
                                        Options options) {
        // Only the id feeds the key, so two models with the same request id share a key whatever
        // their document provider.
        return new ModelLoader.LoadData<>(new ObjectKey(model.renderRequest.id), new PdfPageSliceFetcher(model, width, height));
    }

}
