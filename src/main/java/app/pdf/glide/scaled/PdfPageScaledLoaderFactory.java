/*
 * Factory Glide calls to get the loader for PdfPageScaledModel. Each build returns a new
 * PdfPageScaledLoader without using the multi-factory, and teardown holds nothing to release.
 */
package app.pdf.glide.scaled;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class PdfPageScaledLoaderFactory implements ModelLoaderFactory<PdfPageScaledModel, InputStream> {

    @Override
    public ModelLoader<PdfPageScaledModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new PdfPageScaledLoader();
    }

    @Override
    public void teardown() {
    }
}
