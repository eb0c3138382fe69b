/*
 * Glide target that, once a bitmap loads, places it under the article view's title as a bottom
 * compound drawable. It then clears the title text and passes state 0 to updateImageState.
 */
package app.reading.article;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public class ArticleBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget {
    public final ArticleDetailsView articleView;

    public ArticleBitmapTarget(ArticleDetailsView articleView2) {
        this.articleView = articleView2;
    }

    @Override
    public void onResourceReady(Object object, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap bitmap = (Bitmap) object;
        // The drawable is built with the headline view's resources, which set its density. The
        // title's other three sides are set to null.
        this.articleView.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, new BitmapDrawable(this.articleView.headlineView.getResources(), bitmap));
        this.articleView.titleView.setText(null);
        ArticleDetailsView.updateImageState(this.articleView, 0);
    }
}
