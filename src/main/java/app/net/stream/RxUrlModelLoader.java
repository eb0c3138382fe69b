/*
 * Glide model loader that turns an RxUrlLoadModel into load data. The cache key comes only from
 * the model's objectKey, and the stream is fetched by an HttpUrlStreamFetcher built from the whole
 * model.
 */
package app.net.stream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public final class RxUrlModelLoader implements ModelLoader<RxUrlLoadModel, InputStream> {

    // accepts every model
    @Override public boolean handles(RxUrlLoadModel model) {
        return true;
    }

    // keyed by the model's object key
    @Override public ModelLoader.LoadData<InputStream> buildLoadData(RxUrlLoadModel model,
                                        int width, int height,
                                        Options options) {
        // Width, height and options play no part in either the key or the fetcher.
        return new ModelLoader.LoadData<>(new ObjectKey(model.objectKey), new HttpUrlStreamFetcher(model));
    }

}
