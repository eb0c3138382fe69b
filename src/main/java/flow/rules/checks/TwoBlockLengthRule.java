/*
 * Accepts a block list holding at least two article items when the second article has non-null
 * pages and the first article's weighted headline and title length reaches 450.
 */
package flow.rules.checks;

import android.content.Context;

import app.flow.gate.BlockRule;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.issue.layout.ArticleLabel;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TwoBlockLengthRule implements BlockRule {

	public final int requiredCount = 2;
	public final int typeId = 308;

	public TwoBlockLengthRule(Context context) {
	}

	@Override
	public int getCode() {
		return this.typeId;
	}

	@Override
	public boolean matches(List<? extends FeedItem> flowBlocks) {
		List<ArticleFeedItem> items = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
		// The pages check is on the second article, while the length test below reads only the
		// first.
		if (items.size() >= this.requiredCount && items.get(1).article.pages != null) {
			ArticleFeedItem feedItem = items.get(0);
			ArticleLabel label = feedItem.article.getHeadline();
			// A null headline or null headline text counts as 0; e.g. 200 headline characters and
			// a 150-character title give 300 + 150 = 450, just enough.
			int labelLength = ((label != null) ? label.text : null) != null ? label.text.length() : 0;
			String title = feedItem.article.getDisplayTitle();
			// label characters count 1.5 times as much as title characters
			return ((double)labelLength * 1.5D + (double)((title != null) ? title.length() : 0)) >= (double)450;
		}

		return false;
	}

	@Override
	public int getMinBlocks() {
		return this.requiredCount;
	}
}
