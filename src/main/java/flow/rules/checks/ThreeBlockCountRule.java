/*
 * Accepts a block list once it contains at least three article items, counting nothing else, and
 * reports three through getMinBlocks.
 */
package flow.rules.checks;

import android.content.Context;

import app.flow.gate.BlockRule;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ThreeBlockCountRule implements BlockRule {

	public final int requiredCount = 3;
	public final int typeId = 301;

	public ThreeBlockCountRule(Context context) {
	}

	@Override
	public int getCode() {
		return this.typeId;
	}

	@Override
	public boolean matches(List<? extends FeedItem> flowBlocks) {
		// Item content is not examined; e.g. two articles plus any number of other feed items
		// gives false.
		return CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class).size() >= this.requiredCount;
	}

	@Override
	public int getMinBlocks() {
		return this.requiredCount;
	}
}
