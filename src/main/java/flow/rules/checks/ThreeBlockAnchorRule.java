/*
 * Accepts a block list holding at least three article items whose first three articles each have
 * non-null pages.
 */
package flow.rules.checks;

import android.content.Context;

import app.flow.gate.BlockRule;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ThreeBlockAnchorRule implements BlockRule {

	public final int requiredCount = 3;
	public final int typeId = 303;

	public ThreeBlockAnchorRule(Context context) {
	}

	@Override
	public int getCode() {
		return this.typeId;
	}

	@Override
	public boolean matches(List<? extends FeedItem> flowBlocks) {
		List<ArticleFeedItem> items = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
		// The size check guards the three get calls; with exactly two article items this returns
		// false without indexing past the end.
		return items.size() >= this.requiredCount && items.get(0).article.pages != null && items.get(1).article.pages !=
				null && items.get(2).article.pages != null;
	}

	@Override
	public int getMinBlocks() {
		return this.requiredCount;
	}
}
