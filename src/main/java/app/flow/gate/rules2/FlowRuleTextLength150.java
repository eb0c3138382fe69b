/*
 * Matches when at least three article items exist and the first article's excerpt is 150
 * characters or longer; pages are not checked. Code 210.
 */
package app.flow.gate.rules2;

import android.content.Context;

import app.feed.item.model.FeedItem;

import app.feed.item.model.ArticleFeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FlowRuleTextLength150 implements BlockRule {

    public final int minBlocks = 3;
    public final int id = 210;

    public FlowRuleTextLength150(final Context context) {
    }

    @Override public int getCode() {
        return id;
    }

    @Override public int getMinBlocks() {
       return minBlocks;
    }

    @Override public boolean matches(List<? extends FeedItem> flowBlocks) {
        final List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        if (blocks.size() >= minBlocks) {
            final String text = blocks.get(0).article.getExcerpt();
            // A null excerpt counts as length 0 and so fails; length is counted in UTF-16 chars by
            // String.length, so 149 fails and 150 passes.
            final int textLength = text != null ? text.length() : 0;
            return textLength >= 150;
        }
        return false;
    }
}
