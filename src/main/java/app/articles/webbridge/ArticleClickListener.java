/*
 * Click listener that tells the held article root it has been closed, whichever view was clicked;
 * the clicked view is never read.
 */
package app.articles.webbridge;

import android.view.View;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

public final class ArticleClickListener implements View.OnClickListener {
    public final ArticleHtmlWebViewRoot articleRoot;
    public ArticleClickListener(ArticleHtmlWebViewRoot articleHtmlWebViewRoot) {
        this.articleRoot = articleHtmlWebViewRoot;
    }
    @Override
    public final void onClick(View view) {
        articleRoot.onClosed();
    }
}
