/*
 * Matches when at least three article items exist and the first has non-null pages; the second and
 * third only have to be present. Code 204.
 */
package app.flow.gate.rules2;

import android.content.Context;

import app.feed.item.model.FeedItem;

import app.feed.item.model.ArticleFeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FlowRuleSingleBlockSet implements BlockRule {

    public final int minBlocks = 3;
    public final int id = 204;

    public FlowRuleSingleBlockSet(final Context context) {
    }

    @Override public int getCode() {
        return id;
    }

    @Override public int getMinBlocks() {
       return minBlocks;
    }

    @Override public boolean matches(List<? extends FeedItem> flowBlocks) {
        final List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // Example: two articles, the first with pages, still return false because minBlocks is 3.
        return blocks.size() >= minBlocks && blocks.get(0).article.pages != null;
    }
}
