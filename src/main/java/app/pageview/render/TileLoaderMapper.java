/*
 * Maps each TileRequest to a new Flowable driven by a TileLoader for the shared page view. Nothing
 * is loaded until that Flowable is subscribed. LATEST backpressure keeps only the newest
 * undelivered image when the subscriber is slow, dropping older ones.
 */
package app.pageview.render;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.Objects;

public class TileLoaderMapper implements Function {
    public final BaseRenderView.PdfPageView renderer;

    public TileLoaderMapper(BaseRenderView.PdfPageView pdfPageView) {
        this.renderer = pdfPageView;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        BaseRenderView.TileRequest tileRequest = (BaseRenderView.TileRequest) obj;
        TileLoader loader = new TileLoader(this.renderer, tileRequest);
        BackpressureStrategy mode = BackpressureStrategy.LATEST;
        Objects.requireNonNull(mode, "mode is null");
        return Flowable.create(loader, mode);
    }
}
