/*
 * Keeps a reference to the article view for an ArticleText listener. It overrides nothing, so any
 * interface methods run their default bodies.
 */
package app.reading.article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.view.ArticleText;

public final class ArticleTextListener implements ArticleText.Listener {
    public final ArticleDetailsView articleView;

    public ArticleTextListener(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }
}
