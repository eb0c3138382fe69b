/*
 * Factory Glide calls to get the loader for RxUrlLoadModel. Each build returns a new
 * RxUrlModelLoader and takes nothing from the multi-factory, and teardown has nothing to release.
 */
package app.net.stream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public final class RxUrlModelLoaderFactory implements ModelLoaderFactory<RxUrlLoadModel, InputStream> {
    @Override
    public ModelLoader<RxUrlLoadModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new RxUrlModelLoader();
    }

    @Override
    public void teardown() {
    }
}
