/*
 * Accepts a block list holding at least two article items when the first article has non-null
 * pages; the test matches TwoBlockAnchorRule, and only getCode differs.
 */
package flow.rules.checks;

import android.content.Context;

import app.flow.gate.BlockRule;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TwoBlockAnchorRuleB implements BlockRule {

	public final int requiredCount = 2;
	public final int typeId = 309;

	public TwoBlockAnchorRuleB(Context context) {
	}

	@Override
	public int getCode() {
		return this.typeId;
	}

	@Override
	public boolean matches(List<? extends FeedItem> flowBlocks) {
		List<ArticleFeedItem> items = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
		// Non-article items are filtered out first, so index 0 is the first article wherever it
		// sits in the list.
		return items.size() >= this.requiredCount && items.get(0).article.pages != null;
	}

	@Override
	public int getMinBlocks() {
		return this.requiredCount;
	}
}
