/*
 * Accepts a block list holding at least four article items when the first two articles both have
 * non-null pages; getMinBlocks reports four.
 */
package flow.rules.checks;

import android.content.Context;

import app.flow.gate.BlockRule;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FourBlockAnchorRule implements BlockRule {

	public final int requiredCount = 4;
	public final int typeId = 311;

	public FourBlockAnchorRule(Context context) {
	}

	@Override
	public int getCode() {
		return this.typeId;
	}

	@Override
	public boolean matches(List<? extends FeedItem> flowBlocks) {
		List<ArticleFeedItem> items = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
		// The size test short-circuits first, so get(0) and get(1) never run on a short list; the
		// third and fourth articles are not inspected.
		return items.size() >= this.requiredCount && items.get(0).article.pages != null && items.get(1).article.pages !=
				null;
	}

	@Override
	public int getMinBlocks() {
		return this.requiredCount;
	}
}
