/*
 * Extends the article card with a strip of related sub-articles. bind first binds the base card
 * and then fills the strip, forwarding story taps and context-menu requests to the feed callbacks.
 * updateParallax shrinks the placeholder and slides each story sideways by an amount derived from
 * the current maximum parallax.
 */
package app.channel.holder;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

import app.articles.webbridge.ArticleHtmlController;
import app.feed.card.PageSelector;
import app.feed.item.model.ArticleFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;
import app.view.util.AppUtils;

public class RelatedStoriesViewHolder extends FeedArticleCardViewHolder {

    public RelatedStoriesView relatedStories;
    public static final int DEFAULT_TYPE = 0;

    public RelatedStoriesViewHolder(View itemView) {
        super(itemView);
        relatedStories = itemView.findViewById(R.id.related_stories);
    }

    @Override
    public void updateParallax(int maxParallax) {
        if(placeholderView != null) {
            // The placeholder takes a fifth of the maximum parallax; for example, 500 gives 100.
            // It only ever shrinks, being set when still unset (-1) or when the new value is
            // smaller.
            int calculatedParallax = maxParallax/5;
            if (parallaxHeight == -1 || parallaxHeight > calculatedParallax) {
                parallaxHeight = calculatedParallax;
                setPlaceholderHeight(parallaxHeight);
            }
        }
        int parallax;
        if (maxParallax > 0) {
            // The base shift is maxParallax divided by 4 when there are exactly two stories, or by
            // 3 otherwise, plus 40% of the list width. For example, 300, three stories and a width
            // of 1000 give 100 + 400 = 500.
            int offset = (int) (relatedStories.storiesList.getWidth() / 2.5);
            parallax = maxParallax / (relatedStories.storiesList.getChildCount() == 2 ? 4 : 3) + offset;
        } else {
            parallax = 0;
        }
        int count = Math.min(relatedStories.storiesList.getChildCount(), 3);
        // the shift grows for each following story
        for(int i = 0; i < relatedStories.storiesList.getChildCount(); i++) {
            // The padding counts down from min(children, 3) × 30dp. Three stories subtract 90, 60
            // and 30dp, so later stories shift further; from the fourth story on, the padding
            // becomes zero or negative.
            int padding = AppUtils.dpToPx(30) * (count--);
            int transX = parallax - padding;
            // A story whose computed shift is not positive, or whose translation is already zero
            // or less, is held at zero.
            if(transX <= 0 || relatedStories.storiesList.getChildAt(i).getTranslationX() <= 0) {
                transX = 0;
            }
            relatedStories.storiesList.getChildAt(i).setTranslationX(transX);
        }
    }

    @Override
    public void bind(Service service, ArticleFeedItem article, final IssueListCallbacks callback, app.pageslider.filter.ImageLoader imageLoader,
                     PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        super.bind(service, article, callback, imageLoader, pageSelector, viewMode);

        // Layouts without the related-stories view return here with only the base article card
        // bound.
        if (relatedStories == null) {
            return;
        }

        relatedStories.bindStories(article.article.subArticles, pageSelector.width,
                new RelatedStoriesView.OnStoryActionListener() {
                    @Override
                    public void onStoryClick(Article article) {
                        // Here `article` is the tapped sub-story, which shadows the outer feed
                        // item, and it is marked using its own cover page.
                        callback.markArticle(article, article.coverPage);
                    }

                    @Override
                    public void onStoryContextMenu(Article article, View anchor) {
                        callback.showContextMenu(article, anchor);
                    }
                });
    }
}
