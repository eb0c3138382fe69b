package app.issue.download;

import android.sax.StartElementListener;

import app.dialog.Holder;

import java.util.List;

import org.xml.sax.Attributes;

/**
 * Creates a range from the From and To attributes and appends it to the list.
 */
public final class IssueRangeListener implements StartElementListener {
	public final Holder<r1.a.b> holder;
	public final List<r1.a.b> entries;

	public IssueRangeListener(Holder<r1.a.b> rangeHolder, List<r1.a.b> ranges) {
		this.holder = rangeHolder;
		this.entries = ranges;
	}

	@Override
	public final void start(Attributes attrs) {
		Holder<r1.a.b> holder = this.holder;
		List<r1.a.b> ranges = this.entries;
		r1.a.b newRange = new r1.a.b();
		// The holder keeps the current range so that child elements can reach it.
		holder.value = newRange;
		// A missing attribute gives null, and parseInt then throws NumberFormatException.
		newRange.a = Integer.parseInt(attrs.getValue("From"));
		holder.value.b = Integer.parseInt(attrs.getValue("To"));
		ranges.add(holder.value);
	}
}
