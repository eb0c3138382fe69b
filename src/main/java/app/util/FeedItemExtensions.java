package app.util;

import app.feed.item.model.ArticleFeedItem;
import app.issue.layout.ArticleLabel;

/**
 * Measures of feed blocks that the flow rules compare.
 */
public final class FeedItemExtensions {

    private FeedItemExtensions() {
    }

    /**
     * The text space of a block in characters: headline characters weigh 1.5 times an excerpt
     * character, as in the text length rules; missing texts count as zero.
     */
    public static double blockSpace(ArticleFeedItem block) {
        ArticleLabel label = block.article.getHeadline();
        String labelText = label != null ? label.text : null;
        String description = block.article.getExcerpt();
        return (labelText != null ? labelText.length() : 0) * 1.5
                + (description != null ? description.length() : 0);
    }
}
