/*
 * Accepts a block list holding at least three article items whose first two articles have non-null
 * pages, when a weighted length across the first and third articles reaches 350.
 */
package flow.rules.checks;

import android.content.Context;

import app.flow.gate.BlockRule;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.issue.layout.ArticleLabel;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ThreeBlockSumLengthRule implements BlockRule {

	public final int requiredCount = 3;
	public final int typeId = 305;

	public ThreeBlockSumLengthRule(Context context) {
	}

	@Override
	public int getCode() {
		return this.typeId;
	}

	@Override
	public boolean matches(List<? extends FeedItem> flowBlocks) {
		List<ArticleFeedItem> items = CollectionsKt.filterIsInstance(flowBlocks, ArticleFeedItem.class);
		// The third article's pages are not checked, though its title is read below.
		if (items.size() >= this.requiredCount && items.get(0).article.pages != null && items.get(1).article.pages !=
				null) {
			ArticleFeedItem feedItem = items.get(0);
			ArticleLabel label = feedItem.article.getHeadline();
			// Headline characters weigh 1.5 each; e.g. an 80-character headline and a
			// 230-character title give 120 + 230 = 350, which passes.
			int labelLength = ((label != null) ? label.text : null) != null ? label.text.length() : 0;
			// label of the first item, title of the third item
			String title = items.get(2).article.getDisplayTitle();
			return (double)labelLength * 1.5D + (double)((title != null) ? title.length() : 0) >= (double)350;
		} else {
			return false;
		}
	}

	@Override
	public int getMinBlocks() {
		return this.requiredCount;
	}
}
