/*
 * Comments-thread callbacks bound to an ArticleMenuPopup. An empty thread opens sign-in with the
 * popup's context. Selecting an opinion or changing the article dismisses the popup, then forwards
 * the opinion, or a profile search query built from the title, to the popup's listener. A thread
 * update reports the article's root title and page offset. The host's listener must be non-null
 * when these callbacks fire.
 */
package app.reading.article;

import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import app.di.AppContainer;
import app.issue.layout.Article;
import app.opinion.ui.Opinion;
import app.search.SearchQuery;

public class CommentsListener implements CommentsThreadView.CommentsThreadListener {
    public final ArticleMenuPopup host;

    public CommentsListener(ArticleMenuPopup host) {
        this.host = host;
    }

    @Override
    public void onEmptyThread() {
        AppContainer.getInstance().getHostConfig().openSignIn(host.context);
    }

    @Override
    public void onOpinionSelected(Opinion opinion) {
        host.dismiss();
        host.listener.onSearchResult(opinion);
    }

    @Override
    public void dismiss() {
        host.dismiss();
    }

    @Override
    public void onThreadUpdated(Article article) {
        host.listener.onSectionChanged(article.getRootTitle(), article.pageOffset);
    }

    @Override
    public void onArticleChanged(String articleTitle) {
        host.dismiss();
        host.listener.onOptionsChanged(SearchQuery.ofProfile(articleTitle));
    }
}
