/*
 * Reports code 408 when the first eight article blocks all have a cover page; blocks after the
 * eighth do not affect the result.
 */
package app.flow.gate.rules;

import android.content.Context;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PrefixFilledRule implements BlockRule {

    public final int code;
    public final int minBlocks;

    public PrefixFilledRule(Context context) {
        code = 408;
        minBlocks = 8;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean matches(List<? extends FeedItem> flowBlocks) {
        List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // With fewer than eight article blocks this returns false, so the loop below always walks
        // exactly eight items.
        if (blocks.size() < minBlocks) return false;
        boolean ok = true;
        for (ArticleFeedItem block : CollectionsKt.take(blocks, minBlocks)) {
            // The flag is and-ed on each pass, so one block without a cover makes the result
            // false.
            ok = ok && block.article.coverPage != null;
        }
        return ok;
    }

    @Override
    public int getMinBlocks() {
        return minBlocks;
    }
}
