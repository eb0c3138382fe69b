/*
 * Receives a freshly loaded Article and copies its fields into the article the details view
 * already holds, instead of replacing that reference. The view is then refreshed: image, width,
 * layout, header and votes are reapplied, thumbnails are reloaded when needed, the article's
 * profile is recorded by a tracker, and the merged article goes to detailsUpdater before
 * onArticleLoaded is signalled.
 */
package app.reading.article;

import android.text.TextUtils;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.di.AppContainer;
import app.analytics.tracking.ArticleDetailedTracker;
import app.issue.layout.Article;

/**
 * Article data fetch callback
 */
public final class ArticleLoadConsumer implements io.reactivex.functions.Consumer {
    public final ArticleDetailsView view;
    public final boolean forceRefresh;

    public ArticleLoadConsumer(ArticleDetailsView view, boolean forceRefresh) {
        this.view = view;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void accept(Object o) {
        // The loading flag is cleared first, before any field is copied.
        view.loading = false;
        Article loaded = (Article)o;
        // articleBottom is reset to 0 so the updateLayout call below starts from a fresh value.
        view.article.articleBottom = 0.0F;
        view.article.headline = loaded.headline;
        view.article.metadata = loaded.metadata;
        view.article.frame = loaded.frame;
        view.article.lead = loaded.lead;
        view.article.dateline = loaded.dateline;
        view.article.subhead = loaded.subhead;
        view.article.caption = loaded.caption;
        view.article.teaser = loaded.teaser;
        view.article.pageBlocks = loaded.pageBlocks;
        view.article.paragraphs = loaded.paragraphs;
        view.article.hyphenatedParagraphs = loaded.hyphenatedParagraphs;
        view.article.flagged = loaded.flagged;
        view.article.pageIndex = loaded.pageIndex;
        view.article.pageHeight = loaded.pageHeight;
        view.article.pageWidth = loaded.pageWidth;
        // summary and credit are overwritten only when the loaded value is non-empty, so a null or
        // empty value keeps what the view already had.
        if (!TextUtils.isEmpty(loaded.summary)) {
            view.article.summary = loaded.summary;
        }

        if (!TextUtils.isEmpty(loaded.credit)) {
            view.article.credit = loaded.credit;
        }

        view.article.state = loaded.state;
        view.applyArticleImage(view.article, view.currentImage);
        view.applyImageWidth(view.getImageMaxWidth());
        view.updateLayout();
        view.updateHeader();
        if(view.votePresenter != null)
            view.votePresenter.updateVotes();
        // Thumbnails load when the view is not yet loaded, and always when forceRefresh is set.
        if (!view.isLoaded() || this.forceRefresh) {
            view.thumbnailLoader.loadImages(view.imageUrl, view.currentImage, view.pdfController, view.getImageMaxWidth());
        }

        // If the profile lookup fails, the error is only printed, and the steps after it still
        // run.
        AppContainer.getInstance().getReaderState().getProfile(loaded)
                .subscribe(new ArticleDetailedTracker(loaded),Throwable::printStackTrace);
        // The merged view.article is passed on, not the loaded object.
        view.detailsUpdater.updateArticle(view.article);
        view.onArticleLoaded();
    }
}
