/*
 * Sets an article view's image width to its maximum image width, read when run rather than when
 * constructed.
 */
package app.reading.article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ImageWidthUpdater implements Runnable {
    public final ArticleDetailsView articleView;

    public ImageWidthUpdater(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }

    @Override
    public final void run() {
        articleView.setImageWidth(articleView.getImageMaxWidth());
    }
}
