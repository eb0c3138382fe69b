/*
 * Reports code 414 for flows whose first three article blocks are two without a cover page, both
 * with excerpts of 350 or more characters, then one with a cover page. The first block also needs
 * a headline of 60 or more characters.
 */
package app.flow.gate.rules;

import android.content.Context;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.flow.gate.BlockRule;
import app.issue.layout.ArticleLabel;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EmptyPairThenFilledRule implements BlockRule {

    public final int code;
    public final int minBlocks;

    public EmptyPairThenFilledRule(Context context) {
        code = 414;
        minBlocks = 3;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean matches(List<? extends FeedItem> flowBlocks) {
        // Non-article items are dropped, so indexes count article blocks only: [ad, A, B, C] gives
        // [A, B, C].
        List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // The size test comes first so the get calls stay in range; a missing headline or excerpt
        // counts as length 0 and fails its threshold.
        return blocks.size() >= minBlocks &&
                blocks.get(0).article.coverPage == null &&
                labelLength(blocks.get(0)) >= 60 &&
                descriptionLength(blocks.get(0)) >= 350 &&
                blocks.get(1).article.coverPage == null &&
                descriptionLength(blocks.get(1)) >= 350 &&
                blocks.get(2).article.coverPage != null;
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
