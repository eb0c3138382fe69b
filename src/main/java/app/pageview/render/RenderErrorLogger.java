/*
 * An error consumer for render streams that prints the Throwable's stack trace. The page view
 * passed to the constructor is not stored.
 */
package app.pageview.render;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import io.reactivex.functions.Consumer;

public class RenderErrorLogger implements Consumer {
    public RenderErrorLogger(BaseRenderView.PdfPageView pdfPageView) {
    }

    @Override
    public void accept(Object obj) throws Exception {
        ((Throwable) obj).printStackTrace();
    }
}
