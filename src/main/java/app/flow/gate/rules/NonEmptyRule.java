/*
 * Reports code 416 and a minimum of four blocks, while matches succeeds as soon as the flow holds
 * a single article block.
 */
package app.flow.gate.rules;

import android.content.Context;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class NonEmptyRule implements BlockRule {

    public final int code;
    public final int minBlocks;

    public NonEmptyRule(Context context) {
        code = 416;
        minBlocks = 4;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean matches(List<? extends FeedItem> flowBlocks) {
        List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // The test compares against the constant 1, not the minBlocks field, so only an empty flow
        // or one with no ArticleFeedItem returns false.
        return blocks.size() >= 1;
    }

    @Override
    public int getMinBlocks() {
        return minBlocks;
    }
}
