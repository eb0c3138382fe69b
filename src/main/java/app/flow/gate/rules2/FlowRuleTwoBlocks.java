/*
 * Matches any list holding at least two article items, with no check on their pages or content;
 * non-article FeedItems are ignored when counting. Code 203.
 */
package app.flow.gate.rules2;

import android.content.Context;

import app.feed.item.model.FeedItem;

import app.feed.item.model.ArticleFeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FlowRuleTwoBlocks implements BlockRule {

    public final int minBlocks = 2;
    public final int id = 203;

    public FlowRuleTwoBlocks(final Context context) {
    }

    @Override public int getCode() {
        return id;
    }

    @Override public int getMinBlocks() {
       return minBlocks;
    }

    @Override public boolean matches(List<? extends FeedItem> flowBlocks) {
        final List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // Example: two articles plus five other items match, while one article plus five others
        // does not.
        return (blocks.size() >= minBlocks);
    }
}
