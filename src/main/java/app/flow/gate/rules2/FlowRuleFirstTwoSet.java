/*
 * Matches when there are at least two article items and the first two both have non-null pages.
 * Non-article items are filtered out first, so positions count only articles. Code 201.
 */
package app.flow.gate.rules2;

import android.content.Context;

import app.feed.item.model.FeedItem;

import app.feed.item.model.ArticleFeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * size >= 2,
 * feed[0] thumbnail != null
 * feed[1] thumbnail != null
 */
public final class FlowRuleFirstTwoSet implements BlockRule {

    public final int minBlocks = 2;
    public final int id = 201;

    public FlowRuleFirstTwoSet(final Context context) {
    }

    @Override public int getCode() {
        return id;
    }

    @Override public int getMinBlocks() {
       return minBlocks;
    }

    @Override public boolean matches(List<? extends FeedItem> flowBlocks) {
        final List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // Short-circuit order matters: the size test keeps get(0) and get(1) from throwing
        // IndexOutOfBoundsException on short lists.
        return (blocks.size() >= minBlocks &&
                blocks.get(0).article.pages != null &&
                blocks.get(1).article.pages != null);
    }
}
