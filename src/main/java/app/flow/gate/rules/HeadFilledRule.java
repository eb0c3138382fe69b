/*
 * Reports code 404 when at least three article blocks are present and the leading one has a
 * non-null cover page.
 */
package app.flow.gate.rules;

import android.content.Context;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.flow.gate.BlockRule;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HeadFilledRule implements BlockRule {

    public final int code;
    public final int minBlocks;

    public HeadFilledRule(Context context) {
        code = 404;
        minBlocks = 3;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean matches(List<? extends FeedItem> flowBlocks) {
        List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // The && order matters: with fewer than three article blocks the expression stops before
        // get(0), so a list with no articles returns false instead of throwing.
        return blocks.size() >= minBlocks && blocks.get(0).article.coverPage != null;
    }

    @Override
    public int getMinBlocks() {
        return minBlocks;
    }
}
