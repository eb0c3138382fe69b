/*
 * Routes a click to the article tools listener's onComment callback. The clicked view is not
 * passed on, and a null listener throws at click time.
 */
package app.feed.card;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

public final class ToolsActionClickListener implements View.OnClickListener {
    public final ArticleToolsBlock.ArticleToolsListener listener;

    @Override
    public final void onClick(View view) {
        ArticleToolsBlock.ArticleToolsListener articleToolsListener = this.listener;
        int n = ArticleToolsBlock.DEFAULT_INDEX;
        articleToolsListener.onComment();
    }

    public ToolsActionClickListener(ArticleToolsBlock.ArticleToolsListener articleToolsListener) {
        this.listener = articleToolsListener;
    }
}
