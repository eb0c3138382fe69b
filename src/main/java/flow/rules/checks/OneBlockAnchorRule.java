/*
 * Accepts a block list whose first article item has non-null pages; non-article feed items are
 * ignored.
 */
package flow.rules.checks;

import android.content.Context;

import app.flow.gate.BlockRule;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class OneBlockAnchorRule implements BlockRule {

	public final int requiredCount = 1;
	public final int typeId = 306;

	public OneBlockAnchorRule(Context context) {
	}

	@Override
	public int getCode() {
		return this.typeId;
	}

	@Override
	public boolean matches(List<? extends FeedItem> flowBlocks) {
		List<ArticleFeedItem> items = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
		// With no article items the size check fails first, so the result is false rather than an
		// index error.
		return items.size() >= this.requiredCount && items.get(0).article.pages != null;
	}

	@Override
	public int getMinBlocks() {
		return this.requiredCount;
	}
}
