package app.flow.gate;

import app.feed.item.model.FeedItem;

import java.util.List;

/** Single block‑rule definition checked against a list of flow blocks. */
public interface BlockRule {
    /**
     * Unique identifier (code) of the rule.
     */
    int getCode();

    /**
     * Minimum number of article blocks required for this rule to be considered.
     */
    int getMinBlocks();

    /**
     * @return true – если правило сработало для списка блоков [flowBlocks]
     */
    boolean matches(List<? extends FeedItem> flowBlocks);
}
