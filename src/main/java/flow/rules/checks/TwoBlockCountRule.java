/*
 * Accepts a block list once it contains at least two article items, ignoring every other kind of
 * feed item.
 */
package flow.rules.checks;

import android.content.Context;

import app.flow.gate.BlockRule;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TwoBlockCountRule implements BlockRule {

	public final int requiredCount = 2;
	public final int typeId = 307;

	public TwoBlockCountRule(Context context) {
	}

	@Override
	public int getCode() {
		return this.typeId;
	}

	@Override
	public boolean matches(List<? extends FeedItem> flowBlocks) {
		// No field of the articles is read; an empty or article-free list gives false.
		return CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class).size() >= this.requiredCount;
	}

	@Override
	public int getMinBlocks() {
		return this.requiredCount;
	}
}
