/*
 * RxJava Consumer that posts a redraw of the given view for each emitted value. The value is cast
 * to String but not used otherwise, and the layout state is not kept.
 */
package app.pageview.render;

import android.view.View;

import io.reactivex.functions.Consumer;

public class InvalidateConsumer implements Consumer {

    public final View view;

    public InvalidateConsumer(PageLayoutState pageLayoutState, View view) {
        this.view = view;
    }

    @Override
    public void accept(Object obj) throws Exception {
        String str = (String) obj;
        view.postInvalidate();
    }
}
