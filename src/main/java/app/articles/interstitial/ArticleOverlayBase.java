/*
 * Abstract contract for an article overlay: it exposes its ArticleDetailsView and shows itself at
 * an anchor view and selection position.
 */
package app.articles.interstitial;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public abstract class ArticleOverlayBase {
    public abstract ArticleDetailsView getArticleDetails();

    public abstract void showAt(View anchor, int selectionStartPostion);
}
