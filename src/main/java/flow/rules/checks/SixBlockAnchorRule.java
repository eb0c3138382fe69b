/*
 * Accepts a block list holding six or more article items whose first six articles all have
 * non-null pages; only article items are counted or indexed.
 */
package flow.rules.checks;

import android.content.Context;

import app.flow.gate.BlockRule;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SixBlockAnchorRule implements BlockRule {

	public final int requiredCount = 6;
	public final int typeId = 313;

	public SixBlockAnchorRule(Context context) {
	}

	@Override
	public int getCode() {
		return this.typeId;
	}

	@Override
	public boolean matches(List<? extends FeedItem> flowBlocks) {
		List<ArticleFeedItem> items = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
		boolean matched;
		// Conditions are checked left to right and stop at the first failure, so a short list
		// never reaches the get calls, and a seventh article, if present, is not examined.
		if (items.size() >= this.requiredCount && items.get(0).article.pages != null && items.get(1).article.pages !=
				null && items.get(2).article.pages != null && items.get(3).article.pages != null && items.get(4).article
				.pages != null && items.get(5).article.pages != null) {
			matched = true;
		} else {
			matched = false;
		}

		return matched;
	}

	@Override
	public int getMinBlocks() {
		return this.requiredCount;
	}
}
