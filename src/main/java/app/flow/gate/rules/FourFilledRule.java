/*
 * Reports code 403 when the first four article blocks all have a cover page, counted after
 * non-article items are dropped.
 */
package app.flow.gate.rules;

import android.content.Context;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FourFilledRule implements BlockRule {

    public final int code;
    public final int minBlocks;

    public FourFilledRule(Context context) {
        code = 403;
        minBlocks = 4;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean matches(List<? extends FeedItem> flowBlocks) {
        List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // The early return keeps the four get calls below in range; a list of three article blocks
        // returns false here.
        if (blocks.size() < minBlocks) return false;
        // Each of blocks 0 to 3 must have a cover; the first one without a cover stops evaluation.
        return blocks.get(0).article.coverPage != null &&
                blocks.get(1).article.coverPage != null &&
                blocks.get(2).article.coverPage != null &&
                blocks.get(3).article.coverPage != null;
    }

    @Override
    public int getMinBlocks() {
        return minBlocks;
    }
}
