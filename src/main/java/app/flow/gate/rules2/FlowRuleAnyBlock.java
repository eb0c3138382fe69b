/*
 * Matches any flow list that contains at least one ArticleFeedItem, and reports code 211 and a
 * minimum block count of 2 through the BlockRule getters.
 */
package app.flow.gate.rules2;

import android.content.Context;

import app.feed.item.model.FeedItem;

import app.feed.item.model.ArticleFeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FlowRuleAnyBlock implements BlockRule {

    public final int minBlocks = 2;
    public final int id = 211;

    public FlowRuleAnyBlock(final Context context) {
    }

    @Override public int getCode() {
        return id;
    }

    @Override public int getMinBlocks() {
       return minBlocks;
    }

    @Override public boolean matches(List<? extends FeedItem> flowBlocks) {
        // Non-article items are removed first, so an empty list or one holding only other FeedItem
        // kinds yields false.
        final List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        return (blocks.size() >= 1);
    }
}
