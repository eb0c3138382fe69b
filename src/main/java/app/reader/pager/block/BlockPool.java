/*
 * Holds two ordered rule lists for one layout and turns the head of an article queue into one
 * grouped row per call, using the first rule that matches. A matched rule moves to the end of its
 * list, so rule order shifts as rows are placed.
 */
package app.reader.pager.block;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.ArticleGroupFeedItem;
import app.feed.item.model.FeedItem;
import app.flow.gate.BlockRule;
import app.toc.items.ArticleGroupRow;
import app.toc.items.ListItem;

import java.util.Objects;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BlockPool {

    public final LinkedList<BlockRule> primaryBlocks = new LinkedList<>();
    public final LinkedList<BlockRule> secondaryBlocks = new LinkedList<>();

    public final void addPrimaryBlocks(BlockRule... blocks) {
        Objects.requireNonNull(blocks, "blocks");
        for (BlockRule block : blocks) {
            primaryBlocks.add(block);
        }
    }

    public final void addSecondaryBlocks(BlockRule... blocks) {
        Objects.requireNonNull(blocks, "blocks");
        for (BlockRule block : blocks) {
            secondaryBlocks.add(block);
        }
    }

    /**
     * Returns false and leaves data and result unchanged when no rule matches. Example: with rules
     * [A, B, C] and only B matching, B's code and getMinBlocks() items form one row and the list
     * becomes [A, C, B].
     */
    public final boolean tryPlaceArticles(LinkedList<BlockRule> blocks, LinkedList<FeedItem> data, List<ListItem> result) {
        for (BlockRule block : blocks) {
            if (block.matches(data)) {
                int code = block.getCode();
                int count = block.getMinBlocks();
                // take up to count articles from the head of the queue
                ArrayList<ArticleFeedItem> picked = new ArrayList<>();
                while (picked.size() < count && !data.isEmpty()) {
                    // Each popped item must be an ArticleFeedItem or the cast throws; null entries
                    // are consumed without counting, and fewer than count are taken if data runs
                    // out.
                    ArticleFeedItem article = (ArticleFeedItem) data.pop();
                    if (article != null) {
                        picked.add(article);
                    }
                }
                ArticleGroupFeedItem created = new ArticleGroupFeedItem(code, picked);
                result.add(new ArticleGroupRow(created));
                // move the used block to the end so blocks rotate
                blocks.remove(block);
                blocks.add(block);
                return true;
            }
        }
        return false;
    }
}
