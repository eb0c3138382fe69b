/*
 * Binds a text-only feed article card, splitting four lines between headline and excerpt after the
 * base bind has run. resetViews sets the title to 18 sp plus the font size delta, in bold.
 */
package app.channel.holder;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.evsanor.elpaisandroid.R;

import app.articles.webbridge.ArticleHtmlController;
import app.di.AppContainer;
import app.feed.card.PageSelector;
import app.feed.item.model.ArticleFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;
import app.settings2.AppSettings2;
import app.view.util.AppUtils;

public class ShortTextCardHolder extends FeedArticleCardViewHolder {

    public static final int DEFAULT_OFFSET = 0;

    public ShortTextCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void resetViews() {
        super.resetViews();

        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().getSettings().getFontSizeDelta() + 18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void bind(ArticleFeedItem feedItem, IssueListCallbacks listener, app.pageslider.filter.ImageLoader loader, PageSelector pageSelector, ArticleHtmlController.ViewMode theme) {
        super.bind(feedItem, listener, loader, pageSelector, theme);

        final Article item = feedItem.article;

        // The text area is the card width carried in feedItem.index minus dpToPx(32). When that is
        // zero or less, the line limits from the base bind stay.
        final int textViewGroupWidth = feedItem.index - AppUtils.dpToPx(32);
        if (textViewGroupWidth > 0) {
            String summary;
            if (item.getHeadline() != null) {
                summary = item.getHeadline().text;
            } else {
                summary = "";
            }

            // Unlike the image card, this code does not hide the title: an empty headline still
            // lays out as one line, so the excerpt gets 3 lines.
            final StaticLayout headlineLayout = new StaticLayout(summary, titleView.getPaint(), textViewGroupWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
            final int maxHeadlineLines = headlineLayout.getLineCount();
            // Example: a headline that wraps to 6 lines is capped at 4 and leaves 0 for the
            // excerpt, which hides it and clears its text; a 2-line headline leaves 2.
            titleView.setMaxLines(Math.min(4, maxHeadlineLines));

            if (descriptionView != null) {
                final int maxExcerptLines = Math.max(0, 4 - maxHeadlineLines);
                descriptionView.setVisibility(maxExcerptLines > 0 ? View.VISIBLE : View.GONE);
                descriptionView.setMaxLines(maxExcerptLines);

                final AppSettings2 settings = AppContainer.getInstance().getSettings();
                // Excerpt text is 16 sp plus the delta, in Merriweather unless the system font is
                // chosen, with a 1.3 line spacing multiplier.
                descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.getFontSizeDelta() + 16);

                if (!AppContainer.getInstance().getSessionManager().readingSettings.systemFont) {
                    final Typeface typeface = ResourcesCompat.getFont(descriptionView.getContext(), R.font.merriweather);
                    descriptionView.setTypeface(typeface);
                }

                descriptionView.setLineSpacing(0, 1.3f);
                descriptionView.setText(maxExcerptLines > 0 ? item.getExcerpt() : null);
            }
        }
    }

    @Override
    public boolean allowsDescription() {
        // Returns false regardless of the item.
        return false;
    }
}
