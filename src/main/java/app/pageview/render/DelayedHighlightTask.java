/*
 * Runnable that passes its stored payload to the view listener's search-result tap callback,
 * unless the view's last key event is a long press. A null event counts as no long press.
 */
package app.pageview.render;

import android.view.KeyEvent;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

public class DelayedHighlightTask implements Runnable {
    public final BaseRenderView view;
    public final Object payload;

    public DelayedHighlightTask(BaseRenderView baseRenderView, Object obj) {
        view = baseRenderView;
        payload = obj;
    }

    @Override
    public void run() {
        KeyEvent event = view.lastKeyEvent;
        if (event == null || !event.isLongPress()) {
            view.listener.onSearchResultTapped(payload);
        }
    }
}
