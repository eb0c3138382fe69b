/*
 * Binds a feed article card whose text sits beside an image, fitting headline and excerpt into the
 * width the image leaves. bind works out textWidth and singleLine before the base bind and then
 * sets line limits. layoutForMeasure reuses both fields to size the image to the headline, so bind
 * has to run first for the same item. resetViews restores title size and weight from the font size
 * setting.
 */
package app.channel.holder;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.evsanor.elpaisandroid.R;

import app.articles.webbridge.ArticleHtmlController;
import app.di.AppContainer;
import app.feed.card.PageSelector;
import app.feed.item.model.ArticleFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;
import app.issue.layout.PageInfo;
import app.settings2.AppSettings2;

public class ArticleTextCardHolder extends FeedArticleCardViewHolder {

    public static final int DEFAULT_OFFSET = 0;

    /**
     * Pixel width left for text, written by bind only when there is an image view; otherwise it
     * keeps its last value, starting at 0.
     */
    public int textWidth = 0;
    /**
     * True unless the item's config asks to always show the description; a null config also counts
     * as true.
     */
    public boolean singleLine = false;

    public ArticleTextCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void resetViews() {
        super.resetViews();

        if (titleView != null) {
            // Title size is 18 sp plus the user's font size delta, so a delta of 2 gives 20 sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().getSettings().getFontSizeDelta() + 18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void bind(ArticleFeedItem feedItem, IssueListCallbacks listener, app.pageslider.filter.ImageLoader loader, PageSelector pageSelector, ArticleHtmlController.ViewMode theme) {
        final ArticleFeedItem.Config config = feedItem.config;
        singleLine = config == null || !config.alwaysShowDescription;

        if (imageView != null) {
            // space left for the text next to the image
            final ViewGroup imageParent = (ViewGroup) imageView.getParent();
            final ViewGroup.MarginLayoutParams parentParams = (ViewGroup.MarginLayoutParams) imageParent.getLayoutParams();
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            final Resources r = itemView.getResources();
            final int feedItemPadding = r.getDimensionPixelOffset(R.dimen.feed_horizontal_margin);
            // feedItem.index serves as the full card width here. Example: index 1080, image width
            // 300, parent left margin 24 and padding 32 leave 1080 - 300 - 24 - 64 = 692 px.
            textWidth = feedItem.index - params.width - parentParams.leftMargin - feedItemPadding * 2;
        }

        super.bind(feedItem, listener, loader, pageSelector, theme);

        if (imageView != null && textWidth > 0) {
            // In single-line mode the title may use up to 5 lines and the description keeps
            // whatever the base bind gave it.
            if (singleLine) {
                titleView.setMaxLines(5);
            } else {
                final Article item = feedItem.article;
                final String summary;
                if (item.getHeadline() != null) {
                    summary = item.getHeadline().text;
                } else {
                    summary = "";
                }

                final int maxHeadlineLines;
                // A blank headline hides the title and frees all four lines for the excerpt.
                if (TextUtils.isEmpty(summary.trim())) {
                    titleView.setVisibility(View.GONE);
                    maxHeadlineLines = 0;
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    final StaticLayout headlineLayout = new StaticLayout(summary, titleView.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true);
                    maxHeadlineLines = headlineLayout.getLineCount();
                    titleView.setMaxLines(Math.min(4, maxHeadlineLines));
                }

                if (descriptionView != null) {
                    // Title and excerpt share four lines: a 3-line headline leaves 1 for the
                    // excerpt, while a 5-line headline is capped at 4 and leaves 0, which hides
                    // the description and clears its text.
                    final int maxExcerptLines = Math.max(0, 4 - maxHeadlineLines);
                    descriptionView.setVisibility(maxExcerptLines > 0 ? View.VISIBLE : View.GONE);
                    descriptionView.setMaxLines(maxExcerptLines);

                    final AppSettings2 settings = AppContainer.getInstance().getSettings();
                    // Excerpt size is 16 sp plus the font size delta, in Merriweather unless the
                    // reading settings select the system font.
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
    }

    @Override
    public void layoutForMeasure(app.pageslider.filter.ImageLoader w, PageSelector pageSelector, PageInfo pageInfo) {
        if (singleLine && imageView != null) {
            // match the image height to the headline block
            final StaticLayout headlineLayout = new StaticLayout(titleView.getText(), titleView.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true);
            final int maxLines = Math.min(titleView.getMaxLines(), headlineLayout.getLineCount());
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) statusFrame.getLayoutParams();
            // Only single-line cards reach this. The headline is measured at the textWidth from
            // bind, and the image height is the bottom of the last shown line plus the status
            // frame's height and bottom margin. Example: 3 lines ending at 150 px and a 40 px
            // frame with an 8 px margin give 198 px.
            final int imageHeight = headlineLayout.getLineBottom(maxLines - 1) + params.height + params.bottomMargin;
            imageView.getLayoutParams().height = imageHeight;
        }
        super.layoutForMeasure(w, pageSelector, pageInfo);
    }

    @Override
    public boolean allowsDescription() {
        return false;
    }

    @Override
    public boolean hidesDivider() {
        return false;
    }

    @Override
    public boolean hidesDescription() {
        return false;
    }

    @Override
    public ViewGroup.LayoutParams getImageLayoutParams(int maxHeight, PageInfo pageInfo) {
        // Returns the image view's own params unchanged, carrying any height layoutForMeasure
        // wrote into them.
        return imageView.getLayoutParams();
    }
}
