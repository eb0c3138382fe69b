/*
 * Factory Glide calls to get the loader for PdfPageSliceModel. Each build returns a new
 * PdfPageSliceLoader without using the multi-factory, and teardown holds nothing to release.
 */
package app.pdf.glide.slice;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class PdfPageSliceLoaderFactory implements ModelLoaderFactory<PdfPageSliceModel, InputStream> {
    @Override
    public ModelLoader<PdfPageSliceModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new PdfPageSliceLoader();
    }

    @Override
    public void teardown() {
    }
}
