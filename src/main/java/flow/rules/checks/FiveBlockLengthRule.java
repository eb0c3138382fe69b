/*
 * Accepts a block list only when it holds five or more article items and the first article's
 * weighted headline and title length reaches 300.
 */
package flow.rules.checks;

import android.content.Context;

import app.flow.gate.BlockRule;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.issue.layout.ArticleLabel;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FiveBlockLengthRule implements BlockRule {

	public final int requiredCount = 5;
	public final int typeId = 312;

	public FiveBlockLengthRule(Context context) {
	}

	@Override
	public int getCode() {
		return this.typeId;
	}

	@Override
	public boolean matches(List<? extends FeedItem> flowBlocks) {
		// Keeps only article items, in order, so index 0 is the first article even when other feed
		// items come before it.
		List<ArticleFeedItem> items = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
		if (items.size() >= this.requiredCount) {
			ArticleFeedItem feedItem = items.get(0);
			ArticleLabel label = feedItem.article.getHeadline();
			// A null headline or null headline text counts as 0; e.g. 120 headline characters and
			// a 100-character title give 180 + 100 = 280, which fails.
			int labelLength = ((label != null) ? label.text : null) != null ? label.text.length() : 0;
			String title = feedItem.article.getDisplayTitle();
			// label characters count 1.5 times as much as title characters
			return ((double)labelLength * 1.5D + (double)((title != null) ? title.length() : 0)) >= (double)300;
		}

		return false;
	}

	@Override
	public int getMinBlocks() {
		return this.requiredCount;
	}
}
