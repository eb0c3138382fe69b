/*
 * A text-led feed card holder. A reset makes the title bold, sized at 18 sp plus the user's text
 * scale. A bind measures the headline so that the title and the excerpt share a budget of four
 * lines. Before layout, the image gets a 3:2 box that is half the available width. Both
 * description flags return false.
 */
package app.channel.holder;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;

import app.articles.webbridge.ArticleHtmlController;
import app.di.AppContainer;
import app.feed.card.PageSelector;
import app.feed.item.model.ArticleFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;
import app.issue.layout.PageInfo;
import app.view.util.AppUtils;

public class ArticleTextViewHolder extends FeedArticleCardViewHolder {
    public static final int DEFAULT_VALUE = 0;

    public ArticleTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void resetViews() {
        super.resetViews();

        if (titleView != null) {
            // Example: a text scale of 2 gives a 20 sp title.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().getSettings().getTextViewScale() + 18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void bind(ArticleFeedItem item, IssueListCallbacks callback, app.pageslider.filter.ImageLoader imageLoader, PageSelector cardLayoutManager, ArticleHtmlController.ViewMode mode) {
        super.bind(item, callback, imageLoader, cardLayoutManager, mode);

        // item.index is used as the available width, less 24 dp. If the result is zero or
        // negative, the whole block is skipped and only the parent's bind applies.
        int w = item.index - AppUtils.dpToPx(24);
        if (w > 0) {
            itemView.setTag(R.string.home_feed_single_cell_is_left, item.isPinned);

            Article article = item.article;
            // A null headline is measured as the empty string.
            String headlineText = article.getHeadline() != null ? article.getHeadline().text : "";
            // title and excerpt share four lines
            StaticLayout sl = new StaticLayout(headlineText, titleView.getPaint(), w, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
            // Example: a headline that wraps to 3 lines gets 3 title lines and leaves 1 for the
            // excerpt. One that wraps to 5 lines is capped at 4, and the excerpt gets none.
            int titleMaxLines = Math.min(4, sl.getLineCount());
            titleView.setMaxLines(titleMaxLines);

            if (descriptionView != null) {
                // Math.max keeps the count at 0 rather than negative when the headline needs more
                // than four lines, and the GONE branch then hides the excerpt.
                int subtitleMaxLines = Math.max(0, 4 - sl.getLineCount());
                descriptionView.setVisibility(subtitleMaxLines > 0 ? View.VISIBLE : View.GONE);
                descriptionView.setMaxLines(subtitleMaxLines);
                descriptionView.setText(item.article.getExcerpt());
            }
        }
    }

    @Override
    public boolean hidesDescription() {
        return false;
    }

    @Override
    public ViewGroup.LayoutParams getImageLayoutParams(int maxWidth, PageInfo page) {
        // Once laid out, the current width is kept. Before that, it is half of maxWidth less three
        // left paddings. Example: maxWidth 1000 and padding 20 give (1000-60)/2 = 470.
        int w = imageView.getWidth() > 0 ? imageView.getWidth() : (maxWidth - 3 * itemView.getPaddingLeft()) / 2;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = w;
        // Multiplying before the integer division keeps precision: 470 gives 2*470/3 = 313.
        layoutParams.height = 2 * w / 3;

        return layoutParams;
    }

    @Override
    public boolean allowsDescription() {
        return false;
    }
}
