/*
 * Reports code 409 when the first six article blocks all lack a cover page; further blocks are not
 * examined.
 */
package app.flow.gate.rules;

import android.content.Context;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PrefixEmptyRule implements BlockRule {

    public final int code;
    public final int minBlocks;

    public PrefixEmptyRule(Context context) {
        code = 409;
        minBlocks = 6;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean matches(List<? extends FeedItem> flowBlocks) {
        List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // Fewer than six article blocks returns false before the loop, so take always yields
        // exactly six.
        if (blocks.size() < minBlocks) return false;
        boolean ok = true;
        for (ArticleFeedItem block : CollectionsKt.take(blocks, minBlocks)) {
            // Once ok turns false it stays false, and && skips reading coverPage for the remaining
            // blocks.
            ok = ok && block.article.coverPage == null;
        }
        return ok;
    }

    @Override
    public int getMinBlocks() {
        return minBlocks;
    }
}
