package app.pageview.render;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import java.util.Objects;

public class TileLoaderMapper implements s1.c.d0.h {
    public final BaseRenderView.PdfPageView renderer;

    public TileLoaderMapper(BaseRenderView.PdfPageView pdfPageView) {
        this.renderer = pdfPageView;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        BaseRenderView.TileRequest tileRequest = (BaseRenderView.TileRequest) obj;
        TileLoader loader = new TileLoader(this.renderer, tileRequest);
        // LATEST keeps only the newest page image when the consumer lags.
        s1.c.a mode = s1.c.a.LATEST;
        int bufferSize = s1.c.i.a_4;
        Objects.requireNonNull(mode, "mode is null");
        return new s1.c.e0.e.b.b<>(loader, mode);
    }
}
