/*
 * Reports code 413 when, among at least three article blocks, the first has no cover page but has
 * a headline of 90 or more characters and an excerpt of 250 or more, while the second and third
 * both have cover pages.
 */
package app.flow.gate.rules;

import android.content.Context;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.flow.gate.BlockRule;
import app.issue.layout.ArticleLabel;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EmptyThenFilledRule implements BlockRule {

    public final int code;
    public final int minBlocks;

    public EmptyThenFilledRule(Context context) {
        code = 413;
        minBlocks = 3;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean matches(List<? extends FeedItem> flowBlocks) {
        // Indexes count article blocks only, because other FeedItem kinds are filtered out first.
        List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // The size check guards the three get calls, and the cover tests run before the length
        // helpers, so text is measured only once blocks 1 and 2 are known to have covers; an
        // 89-character headline fails.
        return blocks.size() >= minBlocks &&
                blocks.get(0).article.coverPage == null &&
                blocks.get(1).article.coverPage != null &&
                blocks.get(2).article.coverPage != null &&
                labelLength(blocks.get(0)) >= 90 &&
                descriptionLength(blocks.get(0)) >= 250;
    }

    @Override
    public int getMinBlocks() {
        return minBlocks;
    }

    /** Length of the block's label text, 0 when there is none. */
    private static int labelLength(ArticleFeedItem block) {
        ArticleLabel label = block.article.getHeadline();
        String text = label != null ? label.text : null;
        return text != null ? text.length() : 0;
    }

    /** Length of the block's description, 0 when there is none. */
    private static int descriptionLength(ArticleFeedItem block) {
        String description = block.article.getExcerpt();
        return description != null ? description.length() : 0;
    }
}
