package app.articles.webbridge;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the article web view: a press or release gives the view the focus (the controller
 * makes it focusable in touch mode), so the page's text fields take the keyboard. The event is
 * never consumed: the web view handles it as usual.
 */
public final class ArticleTouchListener implements View.OnTouchListener {
    public final ArticleHtmlController host;

    public ArticleTouchListener(ArticleHtmlController host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !host.destroyed && !view.hasFocus()) {
            view.requestFocus();
        }
        return false;
    }
}
