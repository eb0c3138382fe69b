/*
 * Routes a click to the article tools listener's onMore callback and passes it the clicked view; a
 * null listener throws at click time.
 */
package app.feed.card;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

public final class ToolsOptionClickListener implements View.OnClickListener {
    public final ArticleToolsBlock.ArticleToolsListener listener;

    @Override
    public final void onClick(View view) {
        ArticleToolsBlock.ArticleToolsListener articleToolsListener = this.listener;
        int n = ArticleToolsBlock.DEFAULT_INDEX;
        articleToolsListener.onMore(view);
    }

    public ToolsOptionClickListener(ArticleToolsBlock.ArticleToolsListener articleToolsListener) {
        this.listener = articleToolsListener;
    }
}
