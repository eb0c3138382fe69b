/*
 * Reports code 407 when there are at least four article blocks, the first two have cover pages,
 * and the third and fourth each have a headline longer than 30 characters. A missing headline or
 * headline text counts as length 0.
 */
package app.flow.gate.rules;

import android.content.Context;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.flow.gate.BlockRule;
import app.issue.layout.ArticleLabel;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LongTextRule implements BlockRule {

    public final int code;
    public final int minBlocks;

    public LongTextRule(Context context) {
        code = 407;
        minBlocks = 4;
    }

    @Override public int getCode() { return code; }

    @Override
    public boolean matches(List<? extends FeedItem> flowBlocks) {
        List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // The size test precedes the get calls, so indexes 0 to 3 are in range inside this branch.
        if (blocks.size() >= minBlocks
                && blocks.get(0).article.coverPage != null
                && blocks.get(1).article.coverPage != null) {

            int length2 = labelLength(blocks.get(2));
            // The comparison is strict: a 30-character headline fails and 31 passes. Block 3 is
            // only measured after block 2 passes.
            if (length2 > 30) {
                int length3 = labelLength(blocks.get(3));
                if (length3 > 30) {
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
}
