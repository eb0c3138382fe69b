/*
 * Row click handler that keeps one IssueSection and hands it to the adapter's
 * OnSectionClickListener when the row is tapped; the clicked view itself is not passed on.
 */
package app.toc.adapter;

import android.view.View;

import app.issue.layout.IssueSection;

public final class SectionClickListener implements View.OnClickListener {
    public final TocAdapter.OnSectionClickListener listener;
    public final IssueSection section;

    public SectionClickListener(TocAdapter.OnSectionClickListener onSectionClickListener, IssueSection issueSection) {
        this.listener = onSectionClickListener;
        this.section = issueSection;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onSectionClick(this.section);
    }
}
