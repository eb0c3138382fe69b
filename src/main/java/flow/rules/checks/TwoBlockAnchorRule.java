/*
 * Accepts a block list holding at least two article items when the first article has non-null
 * pages; getMinBlocks reports two.
 */
package flow.rules.checks;

import android.content.Context;

import app.flow.gate.BlockRule;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TwoBlockAnchorRule implements BlockRule {

	public final int requiredCount = 2;
	public final int typeId = 310;

	public TwoBlockAnchorRule(Context context) {
	}

	@Override
	public int getCode() {
		return this.typeId;
	}

	@Override
	public boolean matches(List<? extends FeedItem> flowBlocks) {
		List<ArticleFeedItem> items = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
		// The second article is only counted, never inspected, so its pages may be null.
		return items.size() >= this.requiredCount && items.get(0).article.pages != null;
	}

	@Override
	public int getMinBlocks() {
		return this.requiredCount;
	}
}
