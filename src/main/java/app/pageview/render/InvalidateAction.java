/*
 * RxJava Action that asks the page view's render view to redraw through postInvalidate, which
 * Android allows from any thread.
 */
package app.pageview.render;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import io.reactivex.functions.Action;

public class InvalidateAction implements Action {
    public final BaseRenderView.BitmapPageView owner;

    public InvalidateAction(BaseRenderView.BitmapPageView bitmapPageView) {
        owner = bitmapPageView;
    }

    @Override
    public void run() throws Exception {
        owner.renderView.postInvalidate();
    }
}
