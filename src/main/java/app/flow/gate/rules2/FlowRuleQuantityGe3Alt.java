/*
 * Applies the same test as the quantity rule with code 202 but reports code 208: the first article
 * item needs non-null pages and a quantity of 3 or more.
 */
package app.flow.gate.rules2;

import android.content.Context;

import app.feed.item.model.FeedItem;

import app.feed.item.model.ArticleFeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FlowRuleQuantityGe3Alt implements BlockRule {

    public final int minBlocks = 1;
    public final int id = 208;

    public FlowRuleQuantityGe3Alt(final Context context) {
    }

    @Override public int getCode() {
        return id;
    }

    @Override public int getMinBlocks() {
        return minBlocks;
    }

    @Override public boolean matches(List<? extends FeedItem> flowBlocks) {
        final List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);

        // Example: a first article with pages and quantity 2 fails, and with quantity 3 it passes;
        // later articles are never read.
        return (blocks.size() >= minBlocks &&
                blocks.get(0).article.pages != null &&
                blocks.get(0).article.quantity >= 3);
    }
}
