/*
 * Builds a page range for each started element from its From and To attributes. The range becomes
 * the holder's current value and is appended to the shared list.
 */
package app.issue.download;

import android.sax.StartElementListener;

import app.dialog.Holder;
import app.pageslider.filter.PageRange;

import java.util.List;

import org.xml.sax.Attributes;

public final class IssueRangeListener implements StartElementListener {
	public final Holder<PageRange> holder;
	public final List<PageRange> entries;

	public IssueRangeListener(Holder<PageRange> rangeHolder, List<PageRange> ranges) {
		this.holder = rangeHolder;
		this.entries = ranges;
	}

	@Override
	public final void start(Attributes attrs) {
		Holder<PageRange> holder = this.holder;
		List<PageRange> ranges = this.entries;
		PageRange newRange = new PageRange();
		holder.value = newRange;
		// For From="3" and To="7", the range spans pages 3 to 7. A missing attribute gives null
		// and throws NumberFormatException, so nothing is added.
		newRange.firstPage = Integer.parseInt(attrs.getValue("From"));
		holder.value.lastPage = Integer.parseInt(attrs.getValue("To"));
		ranges.add(holder.value);
	}
}
