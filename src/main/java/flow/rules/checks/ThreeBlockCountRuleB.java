/*
 * Accepts a block list containing at least three article items; its test matches
 * ThreeBlockCountRule, and only the code returned by getCode differs.
 */
package flow.rules.checks;

import android.content.Context;

import app.flow.gate.BlockRule;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ThreeBlockCountRuleB implements BlockRule {

	public final int requiredCount = 3;
	public final int typeId = 302;

	public ThreeBlockCountRuleB(Context context) {
	}

	@Override
	public int getCode() {
		return this.typeId;
	}

	@Override
	public boolean matches(List<? extends FeedItem> flowBlocks) {
		// Only the count matters, so three articles with null pages still pass.
		return CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class).size() >= this.requiredCount;
	}

	@Override
	public int getMinBlocks() {
		return this.requiredCount;
	}
}
