/*
 * Accepts any block list containing at least one article item, while getMinBlocks reports
 * requiredCount, which is 3.
 */
package flow.rules.checks;

import android.content.Context;

import app.flow.gate.BlockRule;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class OneBlockCountRule implements BlockRule {

	public final int requiredCount = 3;
	public final int typeId = 314;

	public OneBlockCountRule(Context context) {
	}

	@Override
	public int getCode() {
		return this.typeId;
	}

	@Override
	public boolean matches(List<? extends FeedItem> flowBlocks) {
		// Non-article items are dropped before counting, so a list holding only other feed items
		// gives false.
		return CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class).size() >= 1;
	}

	@Override
	public int getMinBlocks() {
		return this.requiredCount;
	}
}
