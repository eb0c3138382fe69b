/*
 * Matches when at least four article items exist and the first, second and fourth have non-null
 * pages; the third article's pages are not examined. Code 205, minimum four blocks.
 */
package app.flow.gate.rules2;

import android.content.Context;

import app.feed.item.model.FeedItem;

import app.feed.item.model.ArticleFeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FlowRuleFourSlots implements BlockRule {

    public final int minBlocks = 4;
    public final int id = 205;

    public FlowRuleFourSlots(final Context context) {
    }

    @Override public int getCode() {
        return id;
    }

    @Override public int getMinBlocks() {
       return minBlocks;
    }

    @Override public boolean matches(List<? extends FeedItem> flowBlocks) {
        // filterIsInstance is called with ArticleFeedItem.class, so indexes below refer to that
        // returned list, not to flowBlocks.
        final List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);

        // Requiring size >= 4 keeps get(3) in range; for example, three articles plus one
        // non-article item still fail, since only articles are counted.
        return (blocks.size() >= minBlocks &&
                blocks.get(0).article.pages != null &&
                blocks.get(1).article.pages != null &&
                blocks.get(3).article.pages != null
        );
    }
}
