/*
 * Matches when the first article item has non-null pages and a quantity of at least 3. Only one
 * article is needed, and code 202 identifies the rule.
 */
package app.flow.gate.rules2;

import android.content.Context;

import app.feed.item.model.FeedItem;

import app.feed.item.model.ArticleFeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FlowRuleQuantityGe3 implements BlockRule {

    public final int minBlocks = 1;
    public final int id = 202;

    public FlowRuleQuantityGe3(final Context context) {
    }

    @Override public int getCode() { return id; }

    @Override public int getMinBlocks() {
        return minBlocks;
    }

    @Override public boolean matches(List<? extends FeedItem> flowBlocks) {
        final List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);

        // The size >= 1 test makes an empty or article-free list return false before get(0) is
        // read; a quantity of exactly 3 passes.
        return (blocks.size() >= minBlocks &&
                blocks.get(0).article.pages != null &&
                blocks.get(0).article.quantity >= 3);
    }
}
