/*
 * Reports code 402 whenever the flow holds at least four article blocks, with no test on their
 * content.
 */
package app.flow.gate.rules;

import android.content.Context;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MinCountRule implements BlockRule {

    public final int code;
    public final int minBlocks;

    public MinCountRule(Context context) {
        code = 402;
        minBlocks = 4;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean matches(List<? extends FeedItem> flowBlocks) {
        List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // Only ArticleFeedItem entries count; other FeedItem kinds are discarded by
        // filterIsInstance, so [A, B, ad, C] has three blocks and fails.
        return blocks.size() >= minBlocks;
    }

    @Override
    public int getMinBlocks() {
        return minBlocks;
    }
}
