/*
 * Click listener that opens one image in the article view. The ImageInfo is fixed at construction,
 * so each image needs its own listener.
 */
package app.reading.article;

import android.view.View;

import app.issue.layout.ImageInfo;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class IssueClickListener implements View.OnClickListener {
    public final ArticleDetailsView articleView;
    public final ImageInfo section;

    public IssueClickListener(ArticleDetailsView articleDetailsView, ImageInfo imageInfo) {
        this.articleView = articleDetailsView;
        this.section = imageInfo;
    }

    @Override
    public final void onClick(View view) {
        articleView.openImage(section);
    }
}
