/*
 * Accepts a block list holding at least three article items when the first article has non-null
 * pages and its weighted headline and title length reaches 300.
 */
package flow.rules.checks;

import android.content.Context;

import app.flow.gate.BlockRule;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.issue.layout.ArticleLabel;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ThreeBlockLengthRule implements BlockRule {

	public final int requiredCount = 3;
	public final int typeId = 304;

	public ThreeBlockLengthRule(Context context) {
	}

	@Override
	public int getCode() {
		return this.typeId;
	}

	@Override
	public boolean matches(List<? extends FeedItem> flowBlocks) {
		List<ArticleFeedItem> items = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
		// Only the first article's pages are required; the second and third articles just need to
		// exist.
		if (items.size() >= this.requiredCount && items.get(0).article.pages != null) {
			ArticleFeedItem feedItem = items.get(0);
			ArticleLabel label = feedItem.article.getHeadline();
			// A null headline or null headline text counts as 0; e.g. 100 headline characters and
			// a 150-character title give 150 + 150 = 300, which passes because the comparison is
			// inclusive.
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
