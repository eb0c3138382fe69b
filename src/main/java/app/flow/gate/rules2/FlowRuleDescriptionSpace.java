/*
 * Matches when the first three article items balance in space. The second and third articles must
 * both have non-null pages, and double the summed block space of the second and third must be at
 * least the first block's space plus its excerpt length. Block space comes from
 * FeedItemExtensions.blockSpace, and the rule reports code 206.
 */
package app.flow.gate.rules2;

import android.content.Context;

import app.feed.item.model.FeedItem;

import app.feed.item.model.ArticleFeedItem;
import app.flow.gate.BlockRule;
import app.util.FeedItemExtensions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FlowRuleDescriptionSpace implements BlockRule {

    public final int minBlocks = 3;
    public final int id = 206;

    public FlowRuleDescriptionSpace(final Context context) {
    }

    @Override public int getCode() {
        return id;
    }

    @Override public int getMinBlocks() {
       return minBlocks;
    }

    @Override public boolean matches(List<? extends FeedItem> flowBlocks) {
        final List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);

        // The size check runs first, so get(1) and get(2) stay in range; the first block's pages
        // are not checked.
        if (blocks.size() >= minBlocks && blocks.get(1).article.pages != null && blocks.get(2).article.pages != null) {
            final ArticleFeedItem firstBlock = blocks.get(0);
            final ArticleFeedItem secondBlock = blocks.get(1);
            final ArticleFeedItem thirdBlock = blocks.get(2);

            // twice the space of the second and third blocks must cover the first block plus its description
            final double secondBlockSpace = FeedItemExtensions.blockSpace(secondBlock);
            final double thirdBlockDescriptionSpace = (FeedItemExtensions.blockSpace(thirdBlock) + secondBlockSpace) * 2;
            final double firstBlockSpace = FeedItemExtensions.blockSpace(firstBlock);
            final String description = firstBlock.article.getExcerpt();
            // A null excerpt adds 0. Example: block spaces 15, 10 and 20 with a 40-character
            // excerpt give (20 + 10) * 2 = 60 against 15 + 40 = 55, so the rule matches.
            final double firstBlockDescriptionSpace = firstBlockSpace + (description != null ? description.length() : 0);
            return thirdBlockDescriptionSpace >= firstBlockDescriptionSpace;
        }
        return false;
    }
}
