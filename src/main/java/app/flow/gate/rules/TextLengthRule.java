/*
 * Reports code 406 when there are at least four article blocks, the first two have cover pages,
 * and the third and fourth each reach a weighted text length of 250. A missing headline or excerpt
 * contributes 0 to that sum.
 */
package app.flow.gate.rules;

import android.content.Context;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.flow.gate.BlockRule;
import app.issue.layout.ArticleLabel;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TextLengthRule implements BlockRule {

    public final int code;
    public final int minBlocks;

    public TextLengthRule(Context context) {
        code = 406;
        minBlocks = 4;
    }

    @Override public int getCode() { return code; }

    @Override
    public boolean matches(List<? extends FeedItem> flowBlocks) {
        List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // The size check runs first so that indexes 0 to 3 are in range in this branch.
        if (blocks.size() >= minBlocks
            && blocks.get(0).article.coverPage != null
            && blocks.get(1).article.coverPage != null) {

            // label characters weigh 1.5 times a description character
            double totalLength2 = labelLength(blocks.get(2)) * 1.5
                    + descriptionLength(blocks.get(2));
            // Example: a 40-character headline and a 190-character excerpt give 60 + 190 = 250,
            // which passes; block 3 is measured only after block 2 passes.
            if (totalLength2 >= 250) {
                double totalLength3 = labelLength(blocks.get(3)) * 1.5
                        + descriptionLength(blocks.get(3));
                // Blocks after index 3 never affect the result.
                if (totalLength3 >= 250) {
                    return true;
                }
            }
        }
        return false;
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
