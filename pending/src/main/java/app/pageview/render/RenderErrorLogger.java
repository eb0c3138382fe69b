package app.pageview.render;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import s1.c.d0.e;

public class RenderErrorLogger implements e {
    /**
     * The renderer argument is not kept.
     */
    public RenderErrorLogger(BaseRenderView.PdfPageView pdfPageView) {
    }

    @Override
    public void accept(Object obj) throws Exception {
        ((Throwable) obj).printStackTrace();
    }
}
