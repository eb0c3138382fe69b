/*
 * Reports code 415 when at least three article blocks exist and the first has enough text. That
 * means either a headline of 30 or more characters with an excerpt of 350 or more, or a headline
 * of 60 or more with an excerpt of 150 or more. Cover pages are not checked.
 */
package app.flow.gate.rules;

import android.content.Context;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.flow.gate.BlockRule;
import app.issue.layout.ArticleLabel;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ShortTextRule implements BlockRule {

    public final int code;
    public final int minBlocks;

    public ShortTextRule(Context context) {
        code = 415;
        minBlocks = 3;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean matches(List<? extends FeedItem> flowBlocks) {
        List<ArticleFeedItem> blocks = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
        // && binds tighter than ||, which gives the two alternatives. A 45-character headline with
        // a 200-character excerpt fails both, while 60 with 150 passes the second.
        return blocks.size() >= minBlocks &&
                (labelLength(blocks.get(0)) >= 30 &&
                descriptionLength(blocks.get(0)) >= 350
                ||
                labelLength(blocks.get(0)) >= 60 &&
                descriptionLength(blocks.get(0)) >= 150);
    }

    @Override
    public int getMinBlocks() {
        return minBlocks;
    }

    /** Length of the block's label text, 0 when there is none. */
    private static int labelLength(ArticleFeedItem block) {
        ArticleLabel label = block.article.getHeadline();
        String text = label != null ? label.text : null;
        return text != null ? text.length() : 0;
    }

    /** Length of the block's description, 0 when there is none. */
    private static int descriptionLength(ArticleFeedItem block) {
        String description = block.article.getExcerpt();
        return description != null ? description.length() : 0;
    }
}
