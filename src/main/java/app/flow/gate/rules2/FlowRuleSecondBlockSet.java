/*
 * Matches when there are at least two article items and the second one has non-null pages; the
 * first article's pages are not checked. Code 209.
 */
package app.flow.gate.rules2;

import android.content.Context;

import app.feed.item.model.FeedItem;

import app.feed.item.model.ArticleFeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FlowRuleSecondBlockSet implements BlockRule {

    public final int minBlocks = 2;
    public final int id = 209;

    public FlowRuleSecondBlockSet(final Context context) {
    }

    @Override public int getCode() {
        return id;
    }

    @Override public int getMinBlocks() {
       return minBlocks;
    }

    @Override public boolean matches(List<? extends FeedItem> flowBlocks) {
        final List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // The size check guards get(1), so a single article gives false even when it has pages.
        return blocks.size() >= minBlocks && blocks.get(1).article.pages != null;
    }
}
