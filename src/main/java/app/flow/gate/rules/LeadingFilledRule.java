/*
 * Reports code 405 when there are at least five article blocks and the first three of them have
 * cover pages.
 */
package app.flow.gate.rules;

import android.content.Context;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LeadingFilledRule implements BlockRule {

    public final int code;
    public final int minBlocks;

    public LeadingFilledRule(Context context) {
        code = 405;
        minBlocks = 5;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean matches(List<? extends FeedItem> flowBlocks) {
        List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // Five article blocks are required even though only indexes 0 to 2 are inspected, so four
        // blocks that all have covers still return false.
        if (blocks.size() < minBlocks) return false;
        return blocks.get(0).article.coverPage != null &&
                blocks.get(1).article.coverPage != null &&
                blocks.get(2).article.coverPage != null;
    }

    @Override
    public int getMinBlocks() {
        return minBlocks;
    }
}
