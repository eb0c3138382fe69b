/*
 * Matches when at least four article items exist and the first three all have non-null pages; the
 * fourth article only has to be present. Code 207.
 */
package app.flow.gate.rules2;

import android.content.Context;

import app.feed.item.model.FeedItem;

import app.feed.item.model.ArticleFeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FlowRuleFourSlotsAlt implements BlockRule {

    public final int minBlocks = 4;
    public final int id = 207;

    public FlowRuleFourSlotsAlt(final Context context) {
    }

    @Override public int getCode() {
        return id;
    }

    @Override public int getMinBlocks() {
       return minBlocks;
    }

    @Override public boolean matches(List<? extends FeedItem> flowBlocks) {
        final List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);

        // With minBlocks at 4, a list of exactly three articles that all have pages returns false,
        // even though only indexes 0 to 2 are read.
        return (blocks.size() >= minBlocks &&
                blocks.get(0).article.pages != null &&
                blocks.get(1).article.pages != null &&
                blocks.get(2).article.pages != null
                );
    }
}
