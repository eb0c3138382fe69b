package app.pdf.glide.scaled;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class PdfPageScaledLoader implements ModelLoader<PdfPageScaledModel, InputStream> {

    // accepts every model
    @Override public boolean handles(PdfPageScaledModel model) {
        return true;
    }

    // keyed by the page and its fit flags
    @Override public ModelLoader.LoadData<InputStream> buildLoadData(PdfPageScaledModel model,
                                        int width, int height,
                                        Options options) {
        // Cache key is the page and its fit flags, so equals and hashCode of the model do not affect the key.
        return new ModelLoader.LoadData<>(new ObjectKey(model.pageSource + " " + model.fitBoth + " " + model.fitHeight), new PdfPageScaledFetcher(model, width, height));
    }

}
